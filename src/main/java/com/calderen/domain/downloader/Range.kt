/*
 * Holds a start and an end offset, compared and copied by value.
 */
package com.calderen.domain.downloader

data class Range(val start: Long, val end: Long)
