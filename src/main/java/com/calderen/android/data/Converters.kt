package com.calderen.android.data

/**
 * The type converters of FileDatabase. Its entities hold only numbers, strings and booleans,
 * which Room stores as they are, so there is nothing to convert.
 */
class Converters
