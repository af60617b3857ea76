/*
 * Pairs a video count with a photo count, both Long.
 */
package com.calderen.presentation.main

data class Stats(val videosCount: Long, val photosCount: Long)
