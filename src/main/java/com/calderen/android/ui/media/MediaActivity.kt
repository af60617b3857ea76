/*
 * Shows two tabs of media, videos first and images second, each read as a serialized list from the
 * launching Intent. setupViews installs the toolbar with an up button and connects the pager
 * adapter to the tab layout. The adapter builds one MediaFragment per page, giving it the matching
 * list and DownloadItem type. Pressing the up button acts as a back press.
 */
package com.calderen.android.ui.media

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calderen.R
import com.calderen.android.data.model.DownloadItem
import com.calderen.android.data.model.Media
import com.calderen.android.utils.AppConsts
import kotlinx.android.synthetic.main.activity_media.*
import java.util.ArrayList

class MediaActivity : AppCompatActivity() {

    private val sectionsPagerAdapter by lazy { SectionsPagerAdapter(supportFragmentManager) }

    /**
     * The launching Intent must carry an ArrayList of Media under each key. Each list is read
     * once, when the adapter first builds the page that needs it.
     */
    private val videos by lazy { intent.getSerializableExtra(AppConsts.KEY_VIDEOS) as ArrayList<Media> }
    private val images by lazy { intent.getSerializableExtra(AppConsts.KEY_IMAGES) as ArrayList<Media> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow reports android.R.id.home, and it is handled as a back press
            // so it behaves like the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        container.adapter = sectionsPagerAdapter
        // The tab labels come from the adapter's getPageTitle, so tab 0 reads videos and tab 1
        // reads images.
        tabs.setupWithViewPager(container)
    }

    inner class SectionsPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        /**
         * The pager only asks for positions below getCount, which is TAB_COUNT = 2, so in practice
         * only positions 0 and 1 reach this method.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> MediaFragment.newInstance(media = videos, type = DownloadItem.Type.Video)
                1 -> MediaFragment.newInstance(media = images, type = DownloadItem.Type.Photo)
                else -> Fragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> getString(R.string.videos)
                1 -> getString(R.string.images)
                else -> null
            }
        }

        override fun getCount(): Int = TAB_COUNT
    }

    companion object {
        const val TAB_COUNT = 2
    }
}
