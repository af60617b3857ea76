// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer:r1.x, not served): the parts that
// PlayerActivity names. Playback itself runs in the app's VideoPlayer on android.media.MediaPlayer.
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /** A URI with no scheme or the file scheme names a file on this device. */
    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || scheme.equals("file");
    }
}
