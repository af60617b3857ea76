/*
 * Shows one intro page whose content comes only from its arguments Bundle. newInstance stores a
 * title, description, drawable resource and colour, the lazy properties read them back on first
 * use, and onViewCreated puts them into the inflated views. The white logo drawable also gets
 * extra padding around its image.
 */
package com.calderen.android.ui.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calderen.R
import com.calderen.android.ui.ext.px
import kotlinx.android.synthetic.main.fragment_intro.*

class IntroSlide : Fragment() {

    // These are first read in onViewCreated, after newInstance has attached the arguments. A
    // missing Bundle or key falls back to 0 or an empty string, so the page shows no image, empty
    // text and a 0 background colour.
    private val drawable by lazy { arguments?.getInt(ARG_DRAWABLE) ?: 0 }
    private val colour by lazy { arguments?.getInt(ARG_COLOUR) ?: 0 }
    private val title by lazy { arguments?.getString(ARG_TITLE) ?: "" }
    private val description by lazy { arguments?.getString(ARG_DESC) ?: "" }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the white logo is inset, by LOGO_PADDING converted through px on all four sides of
        // its container, which shrinks it inside the image area.
        if (drawable == R.drawable.logo_white) {
            imageContainer.apply {
                setPadding(
                    LOGO_PADDING.px,
                    LOGO_PADDING.px,
                    LOGO_PADDING.px,
                    LOGO_PADDING.px
                )
            }
        }
        titleTextView.text = title
        descriptionTextView.text = description
        imageView.setImageResource(drawable)
        mainView.setBackgroundColor(colour)
    }

    companion object {
        private const val LOGO_PADDING = 88
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_COLOUR = "colour"
        /**
         * The values are passed through arguments rather than constructor parameters, so a
         * fragment the system recreates keeps the same content.
         */
        fun newInstance(
            title: String, description: String, imageDrawable: Int, colour: Int
        ): IntroSlide {
            return IntroSlide().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESC, description)
                    putInt(ARG_DRAWABLE, imageDrawable)
                    putInt(ARG_COLOUR, colour)
                }
            }
        }
    }
}
