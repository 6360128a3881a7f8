/*
 * Shares a local file with other apps: sendDocShare turns it into a FileProvider content URI and
 * asks mimeType for a type chosen by the file's extension.
 */
package com.telririx.doclib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class SendUtils {

    /**
     * Offers a file to other apps: ACTION_SEND with a content URI from the app's FileProvider
     * (authority: package + ".fileprovider"), through a chooser.
     */
    public static void sendDocShare(Activity activity, File file) {
        // Throws IllegalArgumentException if the file lies outside the paths the provider is
        // configured to serve.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    private static String mimeType(String name) {
        // Locale.ROOT makes lower-casing ignore the device language, so "A.PDF" still matches.
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (n.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (n.endsWith(".pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (n.endsWith(".pdf")) {
            return "application/pdf";
        } else if (n.endsWith(".png")) {
            return "image/png";
        }
        // Unknown extensions get a wildcard type.
        return "*/*";
    }
}
