/*
 * Bottom sheet that acts as the view in an MVP setup: the presenter drives it through
 * showEmptyView, showMedia, showThankYou and dismissView. A BetterViewAnimator switches between an
 * empty view and the list. Injection fills the adapter, and onViewCreated wires the buttons and
 * the list and links the presenter to both this fragment and the adapter. Methods that use view!!
 * throw if called before the view is created or after it is destroyed.
 */
package com.calderen.android.ui.available_downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.calderen.R
import com.calderen.android.data.model.Media
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.ui.common.BetterViewAnimator
import com.calderen.android.ui.ext.configureAsList
import com.calderen.mvp.BaseMvpBottomSheetFragment
import com.calderen.presentation.available_downloads.AvailableDownloadsPresentationModel
import com.calderen.presentation.available_downloads.AvailableDownloadsPresenter
import com.calderen.presentation.available_downloads.AvailableDownloadsView

import javax.inject.Inject

class AvailableDownloadsFragment : BaseMvpBottomSheetFragment<AvailableDownloadsPresentationModel, AvailableDownloadsView, AvailableDownloadsPresenter>(), AvailableDownloadsView {

    @Inject
    lateinit var adapter: AvailableDownloadsAdapter

    override fun performInjection(appComponent: ApplicationComponent) = appComponent.inject(this)

    override fun createPresentationModel() = AvailableDownloadsPresentationModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_available_downloads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun showEmptyView() {
        view!!.findViewById<BetterViewAnimator>(R.id.viewAnimator)
            .setDisplayedChildId(R.id.emptyView)
    }

    /**
     * The data is set before the list is shown, so it never appears with stale rows.
     */
    override fun showMedia(media: List<Media>) {
        adapter.videos = media
        view!!.findViewById<BetterViewAnimator>(R.id.viewAnimator)
            .setDisplayedChildId(R.id.recyclerView)
    }

    override fun showThankYou() {
        Toast.makeText(
            requireContext(),
            getString(R.string.available_downloads_thank_you),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun dismissView() {
        dismiss()
    }

    /**
     * Runs only from onViewCreated, when view is non-null, so each view!! here succeeds.
     */
    private fun initViews() {
        view!!.findViewById<Button>(R.id.reportButton).setOnClickListener {
            presenter.onReportClicked()
        }

        // The toolbar's navigation icon closes the sheet directly, without going through the
        // presenter.
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }

        view!!.findViewById<RecyclerView>(R.id.recyclerView).configureAsList(adapter)

        // This gives the presenter its reference back to this fragment, so it can call the show
        // and dismiss methods.
        presenter.fragment = this
        // This must happen before the adapter binds any row, because bind reads the adapter's
        // lateinit presenter.
        adapter.presenter = presenter
    }
}
