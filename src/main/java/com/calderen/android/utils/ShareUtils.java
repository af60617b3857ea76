/*
 * Opens Android chooser dialogs to share or open local files and to share plain text links. The
 * file-based methods turn a path into a content URI through a FileProvider under one fixed
 * authority string and take the MIME type from the path via Utils.getMimeType. Each path must
 * therefore lie in a directory that provider exposes, or getUriForFile throws
 * IllegalArgumentException.
 */
package com.calderen.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.calderen.R;
import com.calderen.android.data.model.PhotoFile;

import java.io.File;

public class ShareUtils {

    public static final String TEXT_PLAIN = "text/plain";

    public static void shareImage(PhotoFile photo, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String path = photo.getSavedPath();
        shareIntent.setType(Utils.getMimeType(path));

        Uri uri = FileProvider.getUriForFile(context, "com.ittec.videodownloader", new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wrapping the intent in createChooser shows the app picker every time instead of going to
        // a saved default app.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_image)));
    }

    public static void openInOtherApp(String filePath, Context context) {
        Uri uri = FileProvider.getUriForFile(context, "com.ittec.videodownloader", new File(filePath));
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);

        viewIntent.setDataAndType(uri, Utils.getMimeType(filePath));
        // setFlags replaces any flags set earlier; the read grant lets the receiving app open the
        // content URI.
        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(viewIntent, context.getString(R.string.share)));
    }


    public static void shareVideo(String path, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(Utils.getMimeType(path));
        Uri uri = FileProvider.getUriForFile(context, "com.ittec.videodownloader", new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_video)));
    }

    public static void shareTextUrl(String url, Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Plain text needs no URI or permission grant, because the URL travels as EXTRA_TEXT.
        share.setType(TEXT_PLAIN);
        share.putExtra(Intent.EXTRA_TEXT, url);

        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_link)));
    }
}
