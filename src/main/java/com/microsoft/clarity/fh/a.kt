package com.microsoft.clarity.fh

import android.content.Context
import android.content.pm.PackageManager
import androidx.biometric.BiometricManager
import javax.crypto.Cipher
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.auth.AuthEvents
import robot.zaimer.ru.network.AuthApi
import robot.zaimer.ru.network.Session
import robot.zaimer.ru.network.send
import ru.terrakok.cicerone.Router

/**
 * The PIN code screen's presenter. CREATE: the new PIN code twice, then the offer of biometric
 * login. CHECK: the server checks the PIN code (or the one biometrics unlock); wrong tries count
 * down to a block, which logs out. CHANGE: the current PIN code, then the new one twice.
 */
abstract class a<V : h> : MvpPresenter<V>(), KoinComponent {

    /** The screen's mode, from its arguments. */
    var u_2: k? = null

    /** The stage of the entry, one of the STAGE_ values. */
    var x = STAGE_CHECK

    /** The PIN code held for submitting or for keeping for biometric login. */
    var w: String? = null

    val n: PinCipher = get()
    val o: PinStorage = get()
    private val api: AuthApi = get()
    private val context: Context = get()

    private val entered = StringBuilder()
    private var firstPin: String? = null

    /** The view, for the biometric callbacks. */
    val e_3: V get() = viewState

    private val pinLength = context.resources.getInteger(R.integer.pin_code_length)

    private val biometricAvailable: Boolean
        get() = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS

    private val biometricType: i
        get() = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) i.FINGERPRINT else i.FACE

    override fun onFirstViewAttach() {
        val mode = u_2 ?: k.CHECK
        viewState.p2(mode)
        val offerBiometric = mode == k.CHECK && o.isBiometricSet && biometricAvailable
        viewState.Y(offerBiometric, if (offerBiometric) biometricType else null)
        start(
            when (mode) {
                k.CREATE -> STAGE_NEW
                k.CHECK -> STAGE_CHECK
                k.CHANGE -> STAGE_OLD
            }
        )
    }

    private fun start(stage: Int) {
        x = stage
        entered.clear()
        viewState.X()
        viewState.R1(
            when (stage) {
                STAGE_NEW -> R.string.pin_create_title
                STAGE_REPEAT -> R.string.pin_repeat_title
                STAGE_OLD -> R.string.pin_old_title
                else -> R.string.pin_check_title
            }
        )
    }

    fun onDigitClick(digit: String) {
        if (entered.length >= pinLength) return
        viewState.T(0)
        entered.append(digit)
        viewState.a1(entered.length)
        if (entered.length == pinLength) onPinEntered(entered.toString())
    }

    fun onBackspaceClick() {
        if (entered.isEmpty()) return
        entered.deleteCharAt(entered.length - 1)
        viewState.a1(entered.length)
    }

    private fun onPinEntered(pin: String) {
        when (x) {
            STAGE_NEW -> {
                firstPin = pin
                start(STAGE_REPEAT)
            }
            STAGE_REPEAT -> if (pin == firstPin) setPin(pin) else {
                start(STAGE_NEW)
                viewState.T(R.string.pin_mismatch_error)
            }
            else -> v(pin, false)
        }
    }

    /** Sends [pin] to the server to check; [fromBiometric] when biometrics unlocked it. */
    fun v(pin: String, fromBiometric: Boolean) {
        viewState.u0(true)
        api.checkPin(mapOf("pin_code" to pin)).send(
            ok = {
                viewState.u0(false)
                if (x == STAGE_OLD) start(STAGE_NEW) else y(com.microsoft.clarity.ah.a.PIN_CODE_SUCCESS)
            },
            error = { status, details ->
                viewState.u0(false)
                if (status == 423) {
                    logout(false)
                    viewState.k2()
                } else {
                    // A PIN code kept for biometrics that the server refuses is stale.
                    if (fromBiometric) o.a()
                    start(x)
                    viewState.S0(details)
                }
            },
            failure = {
                viewState.u0(false)
                start(x)
                viewState.A2 { v(pin, fromBiometric) }
            }
        )
    }

    private fun setPin(pin: String) {
        viewState.u0(true)
        api.setPin(mapOf("pin_code" to pin)).send(
            ok = {
                viewState.u0(false)
                o.isPinSet = true
                o.a()
                w = pin
                if (biometricAvailable) {
                    viewState.Y(false, biometricType)
                    x = STAGE_BIOMETRIC_ENROLL
                    viewState.A3()
                } else {
                    r()
                }
            },
            error = { _, details ->
                viewState.u0(false)
                start(STAGE_NEW)
                viewState.S0(details)
            },
            failure = {
                viewState.u0(false)
                viewState.A2 { setPin(pin) }
            }
        )
    }

    /** The new PIN code is set: the screen is done. */
    fun r() {
        w = null
        if (u_2 == k.CHANGE) get<Router>().exit() else y(com.microsoft.clarity.ah.a.PIN_CODE_SUCCESS)
    }

    /** Biometric login was accepted: biometrics unlock the cipher that keeps the new PIN code. */
    fun onBiometricAccepted() = viewState.I0(n.forEncrypt())

    /** The biometrics button: unlock the kept PIN code. */
    fun onBiometricClick() {
        x = STAGE_BIOMETRIC_CHECK
        try {
            viewState.I0(n.forDecrypt())
        } catch (e: Exception) {
            // The kept PIN code cannot be read any more: the PIN code is typed instead.
            o.a()
            viewState.Y(false, null)
            start(STAGE_CHECK)
        }
    }

    /** Biometrics unlocked [cipher] while a new PIN code was held: keep it encrypted. */
    fun z(cipher: Cipher) {
        w?.let { pin -> n.encrypt(pin, cipher).let { (encrypted, iv) -> o.saveEncrypted(encrypted, iv) } }
        r()
    }

    fun onForgotClick() = viewState.f2()

    /** Tells the main screen what happened on this one. */
    fun y(event: com.microsoft.clarity.ah.a) = get<AuthEvents>().post(event)

    /** Ends the session here and on the server; with [announce] the app goes on as a guest. */
    fun logout(announce: Boolean = true) = Companion.logout(announce)

    companion object : KoinComponent {
        /** The app's one logout (the PIN code screen's and the profile's): forgets the PIN code, ends the session here and on the server; with [announce] the app goes on as a guest. */
        fun logout(announce: Boolean = true) {
            val session = get<Session>()
            get<PinStorage>().clear()
            val done = {
                // The backend sends no more pushes to this device's token.
                get<com.microsoft.clarity.kh.h>().f(com.microsoft.clarity.kh.b.a.INVALIDATED)
                session.close()
                if (announce) get<AuthEvents>().post(com.microsoft.clarity.ah.a.LOGGED_OUT)
            }
            if (session.isActive()) get<AuthApi>().logout().send({ done() }, { _, _ -> done() }, { done() }) else done()
        }

        const val STAGE_CHECK = 0
        const val STAGE_NEW = 1
        const val STAGE_REPEAT = 2
        const val STAGE_BIOMETRIC_ENROLL = 3
        const val STAGE_OLD = 4
        const val STAGE_BIOMETRIC_CHECK = 5
    }
}
