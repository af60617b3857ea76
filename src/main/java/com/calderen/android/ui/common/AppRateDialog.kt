/*
 * Rating prompt built on BetterDialogFragment, so it appears inside the full-screen dimmed
 * BetterDialog. Attaching injects the analytics tracker and records in preferences that the prompt
 * was shown, before the user makes any choice. The rate button records the five-star choice,
 * tracks it, opens the store page and dismisses. The feedback button records and tracks its own
 * choice and dismisses. Tapping the overlay only dismisses.
 */
package com.calderen.android.ui.common

import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.calderen.R
import com.calderen.android.getAppComponent
import com.calderen.android.ui.ext.openPlayStore
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import javax.inject.Inject

/**
 * DialogFragment for prompting user to rate application via Google Play Store.
 * The DialogFragment provides option to open Google Playstore app as well as a feedback option.
 */
class AppRateDialog : BetterDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(R.layout.dialog_rate, container, false)

    /**
     * Injected in onAttach, before the view exists, so the click handlers set up in onViewCreated
     * can rely on it.
     */
    @Inject lateinit var analytics: Analytics

    override fun onAttach(context: Context) {
        super.onAttach(context)

        context.getAppComponent().inject(this)

        // Recorded on attach, so a prompt closed without any choice still counts as shown.
        PrefUtils.setRateDialogShown(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFeedbackButton()

        setupRateButton()

        setupOverlayBehavior()
    }

    private fun setupOverlayBehavior() {
        // This path writes no preference and tracks no analytics event.
        requireView().findViewById<LinearLayout>(R.id.overlayView).setOnClickListener {
            dismiss()
        }
    }

    private fun setupRateButton() {
        requireView().findViewById<AppCompatButton>(R.id.rateButton).setOnClickListener {
            PrefUtils.setRateDialog5StarsActionUsed(requireContext())

            analytics.trackAction(Action.RateThisApp_GiveUs5Stars)

            // With no activity the store is not opened, but the preference and analytics event are
            // already written and the dialog still dismisses.
            activity?.openPlayStore()

            dismiss()
        }
    }

    private fun setupFeedbackButton() {
        requireView().findViewById<Button>(R.id.feedbackButton).setOnClickListener {
            PrefUtils.setRateDialogFeedbackActionUsed(requireContext())

            analytics.trackAction(Action.RateThisApp_Feedback)

            dismiss()
        }
    }

    companion object {

        const val TAG = "AppRateDialog"
    }
}
