/*
 * Shows a set of photos as a swipeable full-screen pager that opens at a chosen index.
 * startGalleryActivity puts the index in the ARG_POSITION extra, and createPresentationModel reads
 * it back into a GalleryPresentationModel. showPhotos later builds the pager from the given list
 * and moves to the given position. Each page is a GalleryFragment made by the inner
 * GalleryPagerAdapter, and a page listener keeps the counter text in step with the selected page.
 * While the activity lives, Glide runs with a high memory category, raised in onCreate and lowered
 * in onDestroy.
 */
package com.calderen.android.ui.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.calderen.R
import com.calderen.android.data.BundleConst
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpActivity
import com.calderen.presentation.gallery.GalleryPresentationModel
import com.calderen.presentation.gallery.GalleryPresenter
import com.calderen.presentation.gallery.GalleryView
import kotlinx.android.synthetic.main.activity_gallery.*

class GalleryActivity :

    BaseMvpActivity<GalleryPresentationModel, GalleryView, GalleryPresenter>(), GalleryView {

    companion object {
        /**
         * Pages kept alive on each side of the visible one, so up to five photo fragments can
         * exist at once.
         */
        const val OFFSCREEN_PAGE_LIMIT = 2
        /**
         * Gap between neighbouring pages in pixels, which is the unit ViewPager's pageMargin
         * takes.
         */
        const val PAGE_MARGIN = 30

        /**
         * Opens the gallery at the given page. The position travels as the ARG_POSITION extra,
         * which createPresentationModel reads back.
         */
        fun startGalleryActivity(context: Context, position: Int) {
            val extras = Bundle().apply {
                putInt(BundleConst.ARG_POSITION, position)
            }
            val intent = Intent(context, GalleryActivity::class.java).apply {
                putExtras(extras)
            }
            context.startActivity(intent)
        }
    }

    override fun performInjection(appComponent: ApplicationComponent) =
        appComponent.inject(this)

    // Without an ARG_POSITION extra the gallery starts at the first photo, index 0.
    override fun createPresentationModel() =
        GalleryPresentationModel(intent.getIntExtra(BundleConst.ARG_POSITION, 0))

    // Assigned only in showPhotos, so reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var galleryPagerAdapter: GalleryPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        // Glide.get returns the app-wide instance, so this raised setting stays in force for the
        // whole app until onDestroy lowers it.
        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH)
        // Runs after setContentView because toolbar is looked up in the inflated layout.
        setupData()
    }

    private fun setupData() {
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    override fun onDestroy() {
        // The rest of the app goes back to Glide's normal memory use.
        Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL)
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up just closes this screen and goes back to whatever is below it in the back stack.
        finish()
        return true
    }

    override fun showPhotos(photoFiles: List<PhotoFile>, position: Int) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        galleryPagerAdapter = GalleryPagerAdapter(supportFragmentManager, ArrayList(photoFiles))
        view_pager.adapter = galleryPagerAdapter
        view_pager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        view_pager.pageMargin = PAGE_MARGIN

        // Keeps the "n / total" counter in sync with the visible page
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so index 2 of 5 photos is passed as 3 and 5.
                indicator.text = getString(R.string.gallery_photo_counter, position + 1, photoFiles.size)
            }
        })

        view_pager.currentItem = position
        // The counter is set directly because no selection callback comes when the pager is
        // already at the requested position, as with index 0 on a fresh adapter.
        indicator.text = getString(R.string.gallery_photo_counter, position + 1, photoFiles.size)
    }

    // getItem builds a fresh GalleryFragment for each page, and that fragment carries its photo
    // path in its arguments; an index outside photos throws.
    inner class GalleryPagerAdapter(fm: FragmentManager, val photos: ArrayList<PhotoFile>) :

        FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int) =
            GalleryFragment.newInstance(photos[position])

        override fun getCount() = photos.size
    }
}
