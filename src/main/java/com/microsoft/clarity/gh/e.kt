package com.microsoft.clarity.gh

import androidx.biometric.BiometricPrompt
import javax.crypto.Cipher

/**
 * The biometric prompt's answers: [success] with the cipher that biometrics unlocked, [error] when
 * the prompt was closed or cannot go on, [failed] when the finger or face was not recognised.
 * [requested] is the cipher the prompt was asked to unlock, for results that do not carry it back.
 */
class e(
    private val success: (Cipher) -> Unit,
    private val error: () -> Unit,
    private val failed: () -> Unit,
    private val requested: Cipher? = null
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        (result.cryptoObject?.cipher ?: requested)?.let(success)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = error()

    override fun onAuthenticationFailed() = failed()
}
