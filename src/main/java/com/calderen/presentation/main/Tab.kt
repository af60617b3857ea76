/*
 * Main-screen tabs looked up by ordinal: position 2 gives Photos, and any position outside 0 to 3
 * throws.
 */
package com.calderen.presentation.main

enum class Tab {
    Browser,
    Downloads,
    Photos,
    Videos;

    companion object {
        // Positions map to tabs by ordinal
        fun fromPosition(position: Int): Tab = valuesMap[position]!!

        private val valuesMap: Map<Int, Tab> = values().associateBy { it.ordinal }
    }
}
