/*
 * Holds shared constants: an icon size, integer ids and a request code, string keys, fragment tags
 * and a URL fragment.
 */
package com.calderen.android.utils;

public class AppConsts {
    public static final int FAVICON_SIZE = 48;
    public static final int ID_SAVE_IMAGE = 1;
    public static final int ID_VIEW_IMAGE = 2;
    public static final int REQUEST_BOOKMARK = 124;

    public static final String KEY_MEDIA = "media";
    /**
     * The value is "bookmarks", not "videos", so any code that reads or writes this key must use
     * that exact string.
     */
    public static final String KEY_VIDEOS = "bookmarks";
    public static final String KEY_IMAGES = "images";
    public static final String TAG_VIDEOS_FRAGMENT = "VIDEOS_FRAGMENT";
    public static final String TAG_BROWSER_FRAGMENT = "BROWSER_FRAGMENT";
    public static final String TAG_DOWNLOADS_FRAGMENT = "DOWNLOADS_FRAGMENT";
    public static final String TAG_PHOTOS_FRAGMENT = "PHOTOS_FRAGMENT";
    /**
     * This is a short substring rather than a full host, so a contains check on it matches both
     * the full and the shortened link forms.
     */
    public static final String YOUTUBE_URL = "youtu";
}
