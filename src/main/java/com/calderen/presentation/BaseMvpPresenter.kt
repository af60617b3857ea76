/*
 * Holds the presenter's view and model between start and stop. It also keeps a typed Activity or
 * Fragment reference, chosen by the view's runtime type.
 */
package com.calderen.presentation

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Basic implementation of [MvpPresenter]
 */
abstract class BaseMvpPresenter<M : Any, V> : MvpPresenter<M, V> {

    internal var view: V? = null
    internal var activity: Activity? = null
    internal var fragment: Fragment? = null
    /**
     * lateinit, so reading it before the first start throws. stop leaves it set.
     */
    internal lateinit var presentationModel: M

    override fun start(view: V, presentationModel: M) {
        this.view = view
        this.presentationModel = presentationModel
        // A view that is neither an Activity nor a Fragment leaves both references null.
        if (view is Activity) {
            activity = view
        } else if (view is Fragment) {
            fragment = view
        }
    }

    override fun stop() {
        view = null
        activity = null
        fragment = null
    }
}
