/*
 * Shows one download's notification and updates it, always posting under the hash of the download
 * URL so each update replaces the same notification. show must run first. It stores the
 * DownloadData, caches the readable total size, creates the channel on Android O and later, and
 * builds the builder that the other methods reuse. Each setter changes that builder and posts it
 * again, except setCancelled, which removes the notification. Every method returns this so calls
 * can be chained.
 */
package com.calderen.domain.downloader.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.calderen.R
import com.calderen.android.utils.Utils
import com.calderen.domain.downloader.DownloadData

import java.util.Locale

class Notify(internal var context: Context) {

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context.applicationContext)
    /**
     * Set only by show; calling any setter before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var builder: NotificationCompat.Builder
    private lateinit var downloadData: DownloadData
    /**
     * Computed once in show so that every progress update can reuse the total size without
     * formatting it again.
     */
    private var totalLen: String = ""

    /**
     * Show the notification
     *
     * @param downloadData DownloadData
     * @return this Notify, to chain further state updates
     */
    fun show(downloadData: DownloadData): Notify {
        this.downloadData = downloadData
        totalLen = Utils.humanReadableByteCount(downloadData.totalSize, true)

        // Notification channels exist only from API 26. Creating a channel again with the same ID
        // on a later show does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }

        // Starts with an indeterminate bar until the first setProgress. setOnlyAlertOnce keeps the
        // repeated reposts from alerting again.
        builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.download_connecting))
                .setSmallIcon(R.drawable.ic_downloads)
                .setProgress(100, 0, true)
                .setContentText(downloadData.url)
                .setOnlyAlertOnce(true)

        // This ID is used by every later call, so a second download of the same URL shares the
        // notification.
        notificationManager.notify(downloadData.url.hashCode(), builder.build())

        return this
    }

    /**
     * Set connected state
     */
    fun setConnected(): Notify {
        builder.setContentTitle(context.getString(R.string.download_connected))
        notificationManager.notify(downloadData.url.hashCode(), builder.build())
        return this
    }

    /**
     * Update notification progress
     *
     * @param progress percent
     * @param finished Fetched size
     */
    fun setProgress(progress: Int, finished: Long): Notify {
        // Switches to a determinate bar; progress is read as a percent out of the fixed maximum of
        // 100.
        builder.setProgress(100, progress, false)
        // Locale.ENGLISH keeps the digits ASCII on any device locale; for example, progress 42
        // gives "42%, " followed by the fetched size, a slash and the cached total.
        builder.setContentTitle(String.format(Locale.ENGLISH, "%d%%, %s/%s", progress, Utils.humanReadableByteCount(finished, true), totalLen))
        notificationManager.notify(downloadData.url.hashCode(), builder.build())
        return this
    }

    /**
     * Set completed status
     */
    fun setCompleted(): Notify {
        // Removing progress bar after download completion
        builder.setProgress(0, 0, false)
        builder.setContentTitle(context.getString(R.string.download_completed))
        notificationManager.notify(downloadData.url.hashCode(), builder.build())
        return this
    }

    /**
     * Set failed status
     */
    fun setFailed(): Notify {
        builder.setContentTitle(context.getString(R.string.download_failed))
        notificationManager.notify(downloadData.url.hashCode(), builder.build())
        return this
    }

    /**
     * Set cancelled status
     */
    fun setCancelled(): Notify {
        // The notification is removed rather than updated; the builder and stored data stay as
        // they are.
        notificationManager.cancel(downloadData.url.hashCode())
        return this
    }

    companion object {
        /**
         * Used both for the channel and for the builder, so the two must match.
         */
        private const val CHANNEL_ID = "99"

        fun withContext(context: Context): Notify {
            return Notify(context)
        }
    }
}
