package com.microsoft.clarity.fh

import android.content.Context

/**
 * What the app keeps of the PIN code in its preferences: whether one was created, and the PIN code
 * encrypted for biometric login ("base64_pin_code", with the cipher's "base64_pin_iv").
 */
class PinStorage(context: Context) {

    /** The preferences themselves. */
    class Store(context: Context) {
        val preferences = context.getSharedPreferences("pin_code", Context.MODE_PRIVATE)!!

        fun d(key: String, default: String): String = preferences.getString(key, default) ?: default
    }

    val a = Store(context)

    var isPinSet: Boolean
        get() = a.preferences.getBoolean("is_pin_set", false)
        set(value) = a.preferences.edit().putBoolean("is_pin_set", value).apply()

    /** True when the PIN code is kept for biometric login. */
    val isBiometricSet: Boolean get() = a.d("base64_pin_code", "").isNotEmpty()

    fun saveEncrypted(pin: String, iv: String) =
        a.preferences.edit().putString("base64_pin_code", pin).putString("base64_pin_iv", iv).apply()

    /** Forgets the PIN code kept for biometric login. */
    fun a() = a.preferences.edit().remove("base64_pin_code").remove("base64_pin_iv").apply()

    /** Forgets everything, as on logout. */
    fun clear() = a.preferences.edit().clear().apply()
}
