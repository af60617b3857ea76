/*
 * A dialog that fills the whole window and centers the given content on a colored scrim, giving a
 * full-screen dim. Construction drops the title bar. onCreate clears translucent status, lets the
 * window draw system bar backgrounds where supported, and sizes the window to match its parent.
 * Each non-null view passed to setContentView is wrapped in a FrameLayout with margins and the
 * scrim color. Tapping the scrim dismisses, while the content is made clickable so taps on it are
 * consumed.
 */
package com.calderen.android.ui.common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.res.ResourcesCompat
import com.calderen.R

/**
 * The class is adapted for use with [BetterDialogFragment] to enable full screen dim.
 */

class BetterDialog constructor(context: Context?) : AppCompatDialog(context, R.style.Calderen_Dialog_Dim) {

    init {
        // Window features must be requested before any content is set, which is why this runs at
        // construction.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.let {

            // FLAG_TRANSLUCENT_STATUS exists only from KitKat, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only from Lollipop, hence the separate checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }

            // Without this the window would wrap its content, and the scrim would cover only the
            // dialog area.
            it.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun setContentView(view: View?) {
        // A null view is silently dropped. Only this View overload is overridden to wrap its
        // content.
        view?.let { super.setContentView(wrap(view)) }
    }

    private fun wrap(content: View): View {
        // Wrap it in another layout that provides a scrim and dismisses the dialog on outside taps.
        val res = context.resources
        // Both margins read the same dimension, so the gap around the content is equal on all four
        // sides.
        val verticalMargin = res.getDimensionPixelSize(R.dimen.sspacing)
        val horizontalMargin = res.getDimensionPixelSize(R.dimen.sspacing)

        val layout = FrameLayout(context)

        val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        params.gravity = Gravity.CENTER
        // The content keeps its own wrapped size and sits centered, held off the edges by the
        // margins.
        layout.addView(content, params)
        // A clickable content keeps taps inside the dialog from reaching the scrim.
        content.isClickable = true

        val color = ResourcesCompat.getColor(res, R.color.dialogScrimColor, layout.context.theme)
        layout.background = ColorDrawable(color)
        // Only taps that reach the layout itself, meaning those outside the clickable content,
        // dismiss.
        layout.setOnClickListener { dismiss() }
        return layout
    }
}
