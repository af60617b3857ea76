/*
 * Room entity for one saved video: its source URL, saved file and thumbnail paths, name, optional
 * domain, size and flags; Room assigns _id when it is left 0.
 */
package com.calderen.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class VideoFile(
        @PrimaryKey(autoGenerate = true)
        var _id: Long = 0L,
        var srcUrl: String,
        var savedPath: String,
        var thumbnailPath: String,
        var fileName: String,
        var domainName: String? = null,
        var size: Long = 0L,
        var useExternalPlayer: Boolean = false,
        var dateAdded: Long = 0L
)
