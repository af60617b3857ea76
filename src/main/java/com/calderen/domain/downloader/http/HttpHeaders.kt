/*
 * HTTP header names used for ranged downloads, plus the two Accept-Ranges values as an enum
 * holding their wire strings.
 */
package com.calderen.domain.downloader.http

object HttpHeaders {
    const val RANGE = "Range"
    const val ACCEPT_RANGES = "Accept-Ranges"
    const val CONTENT_LENGTH = "Content-Length"
    const val CONTENT_TYPE = "Content-Type"

    enum class AcceptRanges(val value: String) {
        Bytes("bytes"),
        None("none")
    }
}
