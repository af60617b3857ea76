/*
 * Key strings for argument Bundles, each equal to its constant name, so sender and receiver only
 * match when both use these constants.
 */
package com.calderen.android.data;

public class BundleConst {
    public static final String ARG_POSITION = "ARG_POSITION";
    public static final String ARG_MEDIAS = "ARG_MEDIAS";
    public static final String ARG_ENABLE_SELECTION = "ARG_ENABLE_SELECTION";
    public static final String ARG_FORCE_GRID = "ARG_FORCE_GRID";
    public static final String ARG_IMAGE_URL = "ARG_IMAGE_URL";
    public static final String ARG_URL = "ARG_URL";
}
