/*
 * Room entity for a bookmark; _id 0 lets Room assign the key on insert.
 */
package com.calderen.android.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Bookmark(@PrimaryKey(autoGenerate = true) var _id: Long = 0,
                    var url: String,
                    var dateAdded: Long = 0,
                    var photo: String)
