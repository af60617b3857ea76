/*
 * Dialog fragment whose onCreateDialog returns a BetterDialog, giving subclasses the full-screen
 * dimmed window.
 */
package com.calderen.android.ui.common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment

open class BetterDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BetterDialog(context)
}
