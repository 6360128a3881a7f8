package com.telririx.doclib.activity;

/**
 * The picture (doodle) editor: shows the document named by the "docId" extra.
 */
public class DoodleActivity extends DocEditorActivity {
}
