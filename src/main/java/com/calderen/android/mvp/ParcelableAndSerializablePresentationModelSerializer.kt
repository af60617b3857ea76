/*
 * Saves a presentation model into a Bundle as Parcelable or Serializable, and reads it back by key
 * with an unchecked cast to the model type.
 */
package com.calderen.android.mvp

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

class ParcelableAndSerializablePresentationModelSerializer<M: Any> : PresentationModelSerializer<M> {

    override fun restorePresentationModel(savedInstanceState: Bundle?, presentationModelKey: String): M? {
        if (savedInstanceState != null) {
            @Suppress("UNCHECKED_CAST")
            return savedInstanceState[presentationModelKey] as M
        }
        // There is no saved state, as on a first launch, so the caller builds a fresh model.
        return null
    }

    override fun savePresentationModel(outState: Bundle, presentationModelKey: String, presentationModel: M) {
        // Parcelable is tested first, so a model implementing both is stored as Parcelable.
        when (presentationModel) {
            is Parcelable -> outState.putParcelable(presentationModelKey, presentationModel)
            is Serializable -> outState.putSerializable(presentationModelKey, presentationModel)
            else -> throw IllegalArgumentException("Your presentation model must either implement Parcelable or Serializable: " + presentationModel::class.qualifiedName)
        }
    }
}
