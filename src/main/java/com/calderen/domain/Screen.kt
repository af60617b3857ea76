/*
 * Screens reported through Tracker.trackScreen, identified by constant name.
 */
package com.calderen.domain

enum class Screen {
    Browser,
    Downloads,
    Videos,
    Photos
}
