package com.microsoft.clarity.fh

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import robot.zaimer.ru.pincode.KeyStoreKeys

/** Encrypts the PIN code for biometric login with a keystore key that biometrics unlock. */
class PinCipher(private val context: Context, private val storage: PinStorage) {

    private fun key() = KeyStoreKeys.key(context, KEY_ALIAS)

    /** A cipher ready to encrypt a new PIN code. */
    fun forEncrypt(): Cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key()) }

    /** A cipher ready to decrypt the kept PIN code. */
    fun forDecrypt(): Cipher = Cipher.getInstance(TRANSFORMATION).apply {
        init(Cipher.DECRYPT_MODE, key(), IvParameterSpec(Base64.decode(storage.a.d("base64_pin_iv", ""), Base64.NO_WRAP)))
    }

    /** [pin] encrypted with [cipher] and its iv, both in Base64. */
    fun encrypt(pin: String, cipher: Cipher): Pair<String, String> =
        Base64.encodeToString(cipher.doFinal(pin.toByteArray()), Base64.NO_WRAP) to Base64.encodeToString(cipher.iv, Base64.NO_WRAP)

    /** The PIN code in [encrypted] (Base64), or null when [cipher] cannot decrypt it. */
    fun a(encrypted: String, cipher: Cipher): String? = try {
        String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)))
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val KEY_ALIAS = "pin_code_key"
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    }
}
