/*
 * Hosts an MvpPresenter inside a bottom sheet dialog and ties it to the fragment lifecycle through
 * a delegate. onAttach injects the presenter. onCreate lets the delegate build its elements from
 * any saved state. onStart hands the fragment itself over as the view. onSaveInstanceState and
 * onStop forward to the delegate in turn. The presenter must be injected before the delegate first
 * asks for it, and the attach-before-create order provides that.
 */
package com.calderen.mvp

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calderen.android.getAppComponent
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.MvpAndroidLifecycleDelegate
import com.calderen.presentation.MvpPresenter
import javax.inject.Inject

/**
 * Base bottom sheet fragment driven by an [MvpPresenter]
 *
 * Override [performInjection] method in inherited classes
 * Implement [createPresentationModel] to provide the presentation model
 */
abstract class BaseMvpBottomSheetFragment<M : Parcelable, V, P : MvpPresenter<M, V>> : BottomSheetDialogFragment() {

    /**
     * Set only by the subclass's performInjection; being lateinit, any read before onAttach has
     * run throws UninitializedPropertyAccessException.
     */
    @Inject
    protected lateinit var presenter: P

    /**
     * Lazy, so the delegate is first built during onCreate. Its two callbacks return the injected
     * presenter and the subclass's model.
     */
    private val mvpDelegate: MvpAndroidLifecycleDelegate<M, V, P> by lazy {
        object : MvpAndroidLifecycleDelegate<M, V, P>() {
            override fun createPresenter(): P {
                return this@BaseMvpBottomSheetFragment.presenter
            }

            override fun createPresentationModel(): M {
                return this@BaseMvpBottomSheetFragment.createPresentationModel()
            }
        }
    }

    abstract fun createPresentationModel(): M

    /**
     * Inherited classes must provide an instance of [ApplicationComponent]
     * through [performInjection] function
     */
    abstract fun performInjection(appComponent: ApplicationComponent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreate, so the presenter field is already filled when the delegate calls
        // createPresenter.
        performInjection(context.getAppComponent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.createElements(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // V is erased, so this cast is not checked at runtime; a subclass that does not implement
        // V fails only later, where the view is used as V.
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
