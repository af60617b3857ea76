/*
 * Room entity for a saved photo; the defaults let callers omit domainName, size, dateAdded and
 * _id.
 */
package com.calderen.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PhotoFile(
    @PrimaryKey(autoGenerate = true) var _id: Long = 0,
    var srcUrl: String,
    var savedPath : String,
    var fileName : String,
    var domainName : String? = null,
    var size : Long = 0,
    var dateAdded: Long = 0)
