/*
 * Shows download rows in a RecyclerView and routes taps on them to the presenter. Replacing the
 * downloads list rebinds every row. Each bind fills the row's name, progress bar, percent text,
 * size text and button label from one item. It then sets a button listener that picks a presenter
 * action from the item's status, and sets a second control that cancels the download. Holders are
 * reused, so each bind sets every field and listener again.
 */
package com.calderen.android.ui.downloads

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.android.data.model.DownloadItem
import com.calderen.android.ui.ext.inflate
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.presentation.downloads.DownloadsPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_download.view.*

class DownloadsAdapter @Inject constructor(
    val presenter: DownloadsPresenter
) :
    RecyclerView.Adapter<DownloadsAdapter.ViewHolder>() {

    // The setter redraws all rows on every assignment, with no diffing. This happens even when
    // only one item changed.
    var downloads: List<DownloadItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun getItemCount() = downloads.size

    // position is used directly as an index into downloads, so it must be below getItemCount.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(downloads[position], presenter)

    class ViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(parent.inflate(R.layout.view_download)) {

        fun bind(downloadItem: DownloadItem, presenter: DownloadsPresenter) {
            itemView.tvName.text = downloadItem.url
            itemView.progressBar.progress = downloadItem.progress
            // For example, progress 42 shows as "42%" next to the bar set to the same value.
            itemView.percentView.text = downloadItem.progress.toString() + "%"
            itemView.currentDownloadLenView.text = downloadItem.downloadPerSize
            itemView.btnDownload.text = downloadItem.buttonText
            // The click maps the current status to an action. A click in the New state does
            // nothing.
            itemView.btnDownload.setOnClickListener {
                when (downloadItem.status) {
                    Download.DownloadStatus.Completed -> presenter.playVideo(downloadItem)
                    Download.DownloadStatus.Failed -> presenter.retryDownload(downloadItem)
                    Download.DownloadStatus.InProgress -> presenter.pauseDownload(downloadItem)
                    Download.DownloadStatus.Stopped -> presenter.startDownload(downloadItem)
                    Download.DownloadStatus.New -> {}
                }
            }
            // In New the button is disabled, so taps never reach the listener.
            itemView.btnDownload.isEnabled = downloadItem.status != Download.DownloadStatus.New
            // Cancel is offered for every status, New included, and passes the same item to the
            // presenter.
            itemView.overflow_view.setOnClickListener {
                presenter.cancelDownload(downloadItem)
            }
        }
    }
}
