package com.calderen.android.views

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Reports each change of the view's text to the listener, with the view and the new text.
 */
class TextWatcherAdapter(private val view: EditText, private val listener: TextWatcherListener) : TextWatcher {

    interface TextWatcherListener {
        fun onTextChanged(view: EditText, text: String)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        listener.onTextChanged(view, s.toString())
    }

    override fun afterTextChanged(s: Editable) {}
}
