/*
 * Supplies every binding for ApplicationComponent from the Application given at construction, so
 * the module must be passed into the component's builder. Each provider is @Singleton, so Dagger
 * calls it at most once per component and reuses the result. Providers take their inputs from
 * other bindings here: the DAOs come from the database providers, ApplicationPreferences from
 * SharedPreferences, and DownloadManager from Application, DownloadDao and Analytics.
 */
package com.calderen.android.injection.module

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.calderen.android.data.ApplicationPreferences
import com.calderen.android.data.FileDao
import com.calderen.android.data.FileDatabase
import com.calderen.android.data.getFileDatabase
import com.calderen.domain.Analytics
import com.calderen.domain.FirebaseTracker
import com.calderen.domain.downloader.DownloadManager
import com.calderen.domain.downloader.db.DownloadDao
import com.calderen.domain.downloader.db.DownloadDatabase
import com.calderen.domain.downloader.db.DownloadWithPartsDao
import com.calderen.domain.downloader.db.getDatabase
import com.calderen.domain.media.InMemoryMediaStore
import com.calderen.domain.media.MediaStore

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module
class ApplicationModule(private val application: Application) {
    /**
     * Seconds, used for the write, read and connect timeouts of the shared OkHttpClient.
     */
    private val TIMEOUT: Long = 30

    @Provides
    @Singleton
    internal fun provideApplication(): Application = application

    @Provides
    @Singleton
    internal fun provideApplicationContext(): Context = application.applicationContext

    @Provides
    @Singleton
    internal fun provideSharedPreferences(app: Application): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

    @Provides
    @Singleton
    internal fun provideApplicationPreferences(sharedPreferences: SharedPreferences) = ApplicationPreferences(sharedPreferences)

    @Provides
    @Singleton
    internal fun provideNotificationManager(application: Application) = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Provides
    @Singleton
    internal fun provideAnalytics(): Analytics {
        return Analytics(application, listOf(FirebaseTracker(application)))
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient() = OkHttpClient.Builder().apply {
        writeTimeout(TIMEOUT, TimeUnit.SECONDS)
        readTimeout(TIMEOUT, TimeUnit.SECONDS)
        connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        // Redirects are followed, including ones that switch between HTTP and HTTPS, and the
        // client retries after connectivity failures.
        followRedirects(true)
        followSslRedirects(true)
        retryOnConnectionFailure(true)
    }.build()

    @Provides
    @Singleton
    internal fun provideDownloadDatabase() = getDatabase(application)

    @Provides
    @Singleton
    internal fun provideDownloadsDao(downloadDatabase: DownloadDatabase): DownloadDao = downloadDatabase.downloadDao

    @Provides
    @Singleton
    internal fun provideDownloadsWithPartsDao(downloadDatabase: DownloadDatabase): DownloadWithPartsDao = downloadDatabase.downloadsWithPartsDao

    @Provides
    @Singleton
    internal fun provideFileDatabase() = getFileDatabase(application)

    @Provides
    @Singleton
    internal fun provideFileDao(fileDatabase: FileDatabase): FileDao = fileDatabase.getFileDao()

    @Provides
    @Singleton
    internal fun provideDownloadManager(application: Application, downloadDao: DownloadDao, analytics: Analytics) = DownloadManager(application, downloadDao, analytics)

    @Provides
    @Singleton
    internal fun provideMediaStore(): MediaStore = InMemoryMediaStore()

    @Provides
    @Singleton
    internal fun provideWorkerCache(): Map<String, Int> = mutableMapOf<String, Int>()
}
