package com.microsoft.clarity.gh

import androidx.biometric.BiometricPrompt
import javax.crypto.Cipher

/**
 * The biometric prompt's answers: [success] with the cipher that biometrics unlocked, [error] when
 * the prompt was closed or cannot go on, [failed] when the finger or face was not recognised.
 */
class e(
    private val success: (Cipher) -> Unit,
    private val error: () -> Unit,
    private val failed: () -> Unit
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        result.cryptoObject?.cipher?.let(success)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = error()

    override fun onAuthenticationFailed() = failed()
}
