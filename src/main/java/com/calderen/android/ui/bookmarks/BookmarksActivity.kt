package com.calderen.android.ui.bookmarks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts the bookmarks list; a chosen bookmark comes back to the caller as the result.
 */
class BookmarksActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BookmarksFragment.newInstance())
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
