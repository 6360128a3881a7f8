package cn.org.privevio.wordtwo.activity;

/**
 * A banner's page: the "url" extra in a WebView.
 */
public class WebH5Activity extends WebPreviewActivity {
}
