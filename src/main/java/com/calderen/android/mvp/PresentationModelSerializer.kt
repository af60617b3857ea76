/*
 * Defines how a presentation model is written to and read back from a Bundle under a key.
 */
package com.calderen.android.mvp

import android.os.Bundle

interface PresentationModelSerializer<M> {

    fun restorePresentationModel(savedInstanceState: Bundle?, presentationModelKey: String): M?
    fun savePresentationModel(outState: Bundle, presentationModelKey: String, presentationModel: M)
}
