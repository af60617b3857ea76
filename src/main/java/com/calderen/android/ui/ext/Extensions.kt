package com.calderen.android.ui.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.calderen.BuildConfig
import com.calderen.R
import com.calderen.presentation.main.Tab
import com.google.android.material.snackbar.Snackbar

fun Snackbar.action(@StringRes actionRes: Int, listener: (View) -> Unit) {
    setAction(actionRes, listener)
}

/**
 * One item per Tab, in the order of its positions; the listener gets the position of the tapped
 * item and whether it was already the selected one.
 */
fun AHBottomNavigation.setupBottomNavigation(listener: (position: Int, wasSelected: Boolean) -> Boolean) {
    val titles = mapOf(
        Tab.Browser to R.string.browser,
        Tab.Downloads to R.string.downloads,
        Tab.Photos to R.string.photos,
        Tab.Videos to R.string.videos
    )
    Tab.values().forEach { addItem(AHBottomNavigationItem(context.getString(titles.getValue(it)))) }
    setOnTabSelectedListener(listener)
}

fun RecyclerView.configureAsList(adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * The app's store page: in the store app where there is one, else on the store's web site.
 */
fun Activity.openPlayStore() {
    val id = BuildConfig.APPLICATION_ID
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
    }
}

/**
 * Density-independent pixels to pixels.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Makes the first occurrence of clickablePart call onClick when tapped.
 */
fun SpannableString.withClickableSpan(clickablePart: String, onClick: () -> Unit): SpannableString {
    val start = indexOf(clickablePart)
    if (start >= 0) {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, start, start + clickablePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}
