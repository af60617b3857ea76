package com.calderen.presentation

/**
 * Controls and manipulates a view
 */
interface MvpPresenter<in M, in V> {

    /**
     * Starts the presenter with its view and presentation model
     */
    fun start(view: V, presentationModel: M)

    /**
     * Stops the presenter
     */
    fun stop()
}
