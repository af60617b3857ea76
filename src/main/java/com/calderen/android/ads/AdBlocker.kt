package com.calderen.android.ads

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.util.Locale

/**
 * Tells ad requests apart by their host, from the list of ad hosts shipped in the assets. A host
 * counts as an ad host when it or one of its parent domains is listed.
 */
object AdBlocker {

    private const val AD_HOSTS_FILE = "ad_hosts.txt"

    @Volatile
    private var adHosts: Set<String> = emptySet()

    /**
     * Reads the list on the io scheduler and hands it over on the given one.
     */
    fun init(context: Context, scheduler: Scheduler) {
        val assets = context.applicationContext.assets
        Single.fromCallable {
            assets.open(AD_HOSTS_FILE).bufferedReader().useLines { lines ->
                lines.map { it.trim().toLowerCase(Locale.ENGLISH) }
                    .filter { it.isNotEmpty() && !it.startsWith("#") }
                    .toHashSet()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(scheduler)
            .subscribe({ adHosts = it }, { Timber.e(it) })
    }

    fun isAd(url: String): Boolean {
        var host = Uri.parse(url).host?.toLowerCase(Locale.ENGLISH) ?: return false
        while (true) {
            if (host in adHosts) return true
            val dot = host.indexOf('.')
            if (dot < 0) return false
            host = host.substring(dot + 1)
        }
    }

    /**
     * What a blocked request gets instead of the network's answer.
     */
    fun createEmptyResource() = WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
}
