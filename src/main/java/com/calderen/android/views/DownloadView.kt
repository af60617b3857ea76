/*
 * A FrameLayout with no added behaviour; @JvmOverloads supplies the constructors that layout
 * inflation needs.
 */
package com.calderen.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class DownloadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr)
