package com.calderen.android.ui.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.View.OnTouchListener
import android.widget.EditText
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import com.calderen.R
import com.calderen.android.views.TextWatcherAdapter
import com.calderen.android.views.TextWatcherAdapter.TextWatcherListener

/**
 * An EditText with the ability to clear the EditText and optionally
 * implement a callback interface to track clear interactions.
 */
class ClearableEditText : AppCompatAutoCompleteTextView, OnTouchListener, OnFocusChangeListener, TextWatcherListener {

    /**
     * Set by setListener. While null, clearing notifies no one.
     */
    private var listener: ClearableEditText.Listener? = null

    private var clearIcon: Drawable? = null
    /**
     * Outside listeners are stored here because the setter overrides never register them with the
     * view.
     */
    private var focusChangeListener: OnFocusChangeListener? = null
    private var touchListener: OnTouchListener? = null

    interface Listener {
        fun didClearText()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear_24dp)

        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // icon would have no size.
        clearIcon?.setBounds(0, 0, clearIcon!!.intrinsicWidth, clearIcon!!.intrinsicHeight)

        // Starts hidden. Focus and text changes decide later whether it shows.
        setClearIconVisible(false)

        addTextChangedListener(TextWatcherAdapter(this, this))

        // Calls the super versions because this class's overrides only store the listener. Outside
        // listeners are kept in touchListener and focusChangeListener and are forwarded events.
        super.setOnTouchListener(this)

        super.setOnFocusChangeListener(this)
    }

    fun setClearIconVisible(visible: Boolean) {
        // Compares the wanted state with whether the right slot is filled, so setCompoundDrawables
        // runs only on a change. The other three slots are passed back unchanged.
        if (visible != (compoundDrawables[2] != null)) {
            setCompoundDrawables(compoundDrawables[0],
                    compoundDrawables[1], if (visible) clearIcon else null, compoundDrawables[3])
        }
    }

    fun setListener(listener: ClearableEditText.Listener) {
        this.listener = listener
    }

    fun setText(text: String) {
        val spannable = SpannableString(text)

        if (text.startsWith("https://")) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorGreen)), 0, "https://".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        super.setText(spannable)
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener) {
        focusChangeListener = l
    }

    /**
     * A listener set here only receives touches that the clear-icon zone does not consume.
     */
    override fun setOnTouchListener(l: OnTouchListener) {
        touchListener = l
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.x
        if (compoundDrawables[2] != null) {
            // Touch landed on the clear icon
            if (x > width - paddingRight - clearIcon?.intrinsicWidth!!) {
                // Every event in the zone is consumed, but only ACTION_UP clears, so the clear
                // happens where the finger lifts.
                if (event.action == MotionEvent.ACTION_UP) {
                    setText("")
                    listener?.didClearText()
                }
                return true
            }
        }
        // Touches outside the zone go to the outside listener. Without one, returning false lets
        // the view's normal handling, such as cursor placement, run.
        return touchListener?.onTouch(v, event) ?: false
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Regaining focus shows the icon only when there is text to clear.
            setClearIconVisible(!text.isNullOrEmpty())
        } else {
            setClearIconVisible(false)
        }

        // Forwarded after the icon update, so the outside listener sees the final icon state.
        focusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun onTextChanged(view: EditText, text: String) {
        // Text set while unfocused, such as through setText, leaves the icon hidden until focus
        // returns.
        if (isFocused)
            setClearIconVisible(!text.isNullOrEmpty())
    }
}
