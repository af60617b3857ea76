/*
 * Holds a presenter and its presentation model and ties them to Android lifecycle calls.
 * createElements picks a restored or a fresh model, and start and stop pass straight to the
 * presenter. saveState writes the model to the Bundle through the serializer, under a key built
 * from the presenter class.
 */
package com.calderen.android.mvp

import android.os.Bundle
import android.os.Parcelable

import com.calderen.presentation.MvpPresenter

abstract class MvpAndroidLifecycleDelegate<M : Parcelable, V, P : MvpPresenter<M, V>>(
    private val modelSerializer: PresentationModelSerializer<M> = ParcelableAndSerializablePresentationModelSerializer()
) {

    /**
     * Both are built in the constructor through subclass overrides, before any subclass field is
     * initialized.
     */
    private var presenter: P = createPresenter()
    private var presentationModel: M = createPresentationModel()

    protected abstract fun createPresentationModel(): M
    protected abstract fun createPresenter(): P

    /**
     * For presenter class a.b.FooPresenter the key is "a.b.FooPresenter$PresentationModel".
     */
    private fun getModelKey() = "${presenter.javaClass.canonicalName}\$PresentationModel"

    fun createElements(savedInstanceState: Bundle?) {
        val restoredModel: M? = restorePresentationModel(savedInstanceState)
        presentationModel = restoredModel ?: createPresentationModel()
    }

    private fun restorePresentationModel(savedInstanceState: Bundle?) = modelSerializer.restorePresentationModel(savedInstanceState, getModelKey())

    /**
     * Call this method in onStart
     */
    fun start(view: V) {
        presenter.start(view, presentationModel)
    }

    /**
     * Call this method in onStop
     */
    fun stop() {
        presenter.stop()
    }

    /**
     * Call this method in onSaveInstanceState
     */
    fun saveState(outState: Bundle) {
        modelSerializer.savePresentationModel(outState, getModelKey(), presentationModel)
    }
}
