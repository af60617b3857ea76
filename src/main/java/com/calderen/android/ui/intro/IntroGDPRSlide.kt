/*
 * Asks the user during the intro whether ads may be personalized and records the answer. Each
 * change in the radio group saves the choice with PrefUtils, sets the consent status in the Google
 * consent SDK and sends an analytics action. As an ISlidePolicy, the slide blocks moving on until
 * one option is checked and shows a toast when the user tries anyway. Part of the description text
 * is clickable and opens the privacy policy in a browser.
 */
package com.calderen.android.ui.intro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.paolorotolo.appintro.ISlidePolicy
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.calderen.R
import com.calderen.android.getAppComponent
import com.calderen.android.ui.ext.withClickableSpan
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import kotlinx.android.synthetic.main.fragment_intro_gdpr.*
import javax.inject.Inject

class IntroGDPRSlide : Fragment(), ISlidePolicy {

    companion object {
        fun newInstance(): IntroGDPRSlide {
            return IntroGDPRSlide()
        }
    }

    /**
     * Set by the app component in onAttach; the radio listener in onViewCreated uses it, so
     * injection must run first.
     */
    @Inject
    lateinit var analytics: Analytics

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.getAppComponent().inject(this)
    }

    /**
     * Both attach overloads inject, so analytics is set whichever one the framework calls.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        activity.getAppComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_intro_gdpr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adsOptionsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val isPersonalized = checkedId == R.id.yesRadioButton
            // requireContext throws if the fragment is no longer attached when the listener fires.
            PrefUtils.setPersonalizedAdsConsent(requireContext(), isPersonalized)
            val consentInformation = ConsentInformation.getInstance(context)
            consentInformation.consentStatus =
                if (isPersonalized) {
                    ConsentStatus.PERSONALIZED
                } else {
                    ConsentStatus.NON_PERSONALIZED
                }

            if (isPersonalized) {
                analytics.trackAction(Action.Intro_PersonalizedAdsSelected)
            } else {
                analytics.trackAction(Action.Intro_NotPersonalizedAdsSelected)
            }
        }

        // Part of the description links to the privacy policy
        description.apply {
            // The current text is wrapped in a SpannableString so that a clickable span can cover
            // the part named by gdpr_desc_clickable_part.
            text = SpannableString(description.text)
                .withClickableSpan(getString(R.string.gdpr_desc_clickable_part)) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy)))
                    startActivity(intent)
                }
            // Without a LinkMovementMethod the TextView does not pass taps to clickable spans, so
            // the link would do nothing.
            movementMethod = LinkMovementMethod()
        }
    }

    override fun onUserIllegallyRequestedNextPage() {
        // AppIntro calls this when isPolicyRespected returns false and the user tries to move to
        // the next slide.
        Toast.makeText(context, getString(R.string.gdpr_ads_type_prompt), Toast.LENGTH_LONG).show()
    }

    // The user has to pick one of the ad options before moving on
    override fun isPolicyRespected(): Boolean {
        return yesRadioButton.isChecked || noRadioButton.isChecked
    }
}
