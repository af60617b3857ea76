package com.calderen.android.ui.pin

import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calderen.R
import com.calderen.android.utils.PrefUtils
import kotlinx.android.synthetic.main.activity_set_pin.*

/**
 * Asks for the PIN set in the settings. The right one ends it with RESULT_OK; leaving it any other
 * way gives RESULT_CANCELED.
 */
class SetPinActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin)
        unlockButton.setOnClickListener { checkPin() }
        pinInput.setOnEditorActionListener { _, _, _ ->
            checkPin()
            true
        }
    }

    private fun checkPin() {
        val pin = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(PrefUtils.PREF_PASSWORD_PREFERENCE, "")
        if (pinInput.text.toString() == pin) {
            setResult(RESULT_OK)
            finish()
        } else {
            pinInput.text = null
            Toast.makeText(this, R.string.pin_wrong, Toast.LENGTH_SHORT).show()
        }
    }
}
