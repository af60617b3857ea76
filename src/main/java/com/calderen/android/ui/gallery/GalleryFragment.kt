/*
 * Shows one photo full screen inside the gallery pager. newInstance stores the photo's saved path
 * in the fragment's arguments, and photoUrl reads it back once, on first use. onViewCreated hands
 * that path to Glide and makes a tap on the image show or hide the host's action bar.
 */
package com.calderen.android.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.android.data.BundleConst
import com.calderen.android.data.model.PhotoFile
import kotlinx.android.synthetic.main.fragment_gallery.*

class GalleryFragment : Fragment() {

    companion object {
        fun newInstance(photo: PhotoFile) =
            GalleryFragment().apply {
                arguments = Bundle().apply {
                    // It is read back with getString, which returns the value only if savedPath is
                    // a String; otherwise photoUrl takes its fallback.
                    putSerializable(BundleConst.ARG_IMAGE_URL, photo.savedPath)
                }
            }
    }

    private val photoUrl: String by lazy {
        // Falls back to an empty string when arguments are missing or the stored value is not a
        // String.
        arguments?.getString(BundleConst.ARG_IMAGE_URL) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupImage()
    }

    private fun setupImage() {
        image_view.setAllowParentInterceptOnEdge(true)
        // Tapping the photo toggles the action bar
        image_view.setOnViewTapListener { _, _, _ ->
            (activity as AppCompatActivity).supportActionBar?.run {
                if (this.isShowing) {
                    hide()
                } else {
                    show()
                }
            }
        }
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request stops when
        // the fragment is destroyed.
        Glide.with(this)
            .load(photoUrl)
            .into(image_view)
    }
}
