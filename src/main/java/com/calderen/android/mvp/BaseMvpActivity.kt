/*
 * Base activity that injects its presenter and forwards lifecycle callbacks to an MVP delegate.
 * Injection in onCreate comes before the delegate is built, and the delegate's constructor reads
 * the injected presenter. After that, start, saveState and stop drive the presenter and save its
 * model.
 */
package com.calderen.android.mvp

import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity

import com.calderen.android.getAppComponent
import com.calderen.android.injection.ApplicationComponent
import com.calderen.presentation.BaseMvpPresenter

import javax.inject.Inject

abstract class BaseMvpActivity<M : Parcelable, V, P : BaseMvpPresenter<M, V>> : AppCompatActivity() {

    @Inject
    protected lateinit var presenter: P

    abstract fun performInjection(appComponent: ApplicationComponent)

    abstract fun createPresentationModel(): M

    /**
     * Lazy, so the delegate, whose constructor reads presenter, is built only after
     * performInjection has set it.
     */
    private val mvpDelegate by lazy {
        object : MvpAndroidLifecycleDelegate<M, V, P>() {
            override fun createPresenter(): P = this@BaseMvpActivity.presenter
            override fun createPresentationModel(): M = this@BaseMvpActivity.createPresentationModel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performInjection(getAppComponent(this))
        mvpDelegate.createElements(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The cast is unchecked because V is erased, so subclasses must implement V themselves.
        @Suppress("UNCHECKED_CAST")
        mvpDelegate.start(this as V)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.stop()
    }
}
