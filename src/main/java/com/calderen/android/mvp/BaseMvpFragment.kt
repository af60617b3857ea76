/*
 * Fragment counterpart of the activity base: it injects the presenter when attached. It then hands
 * onCreate, onStart, onSaveInstanceState and onStop to an MVP delegate that starts, stops and
 * saves the presenter's model. Attachment comes before creation, so the presenter is set before
 * the lazily built delegate reads it.
 */
package com.calderen.android.mvp

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import com.calderen.android.getAppComponent
import com.calderen.android.injection.ApplicationComponent
import com.calderen.presentation.MvpPresenter

import javax.inject.Inject

abstract class BaseMvpFragment<M : Parcelable, V, P : MvpPresenter<M, V>> : Fragment() {

    /**
     * Any caller can read it, but only injection or subclasses assign it.
     */
    @Inject
    lateinit var presenter: P
        protected set

    abstract fun performInjection(appComponent: ApplicationComponent)

    abstract fun createPresentationModel(): M

    private val mvpDelegate by lazy {
        object : MvpAndroidLifecycleDelegate<M, V, P>() {
            override fun createPresenter(): P = this@BaseMvpFragment.presenter
            override fun createPresentationModel(): M = this@BaseMvpFragment.createPresentationModel()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must happen here, before onCreate first touches mvpDelegate, or the delegate's
        // constructor reads an unset lateinit presenter.
        performInjection(getAppComponent(context))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.createElements(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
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
