/*
 * Adds SMS Retriever handling to the base SMS code fragment. An intent passed to O0 is launched
 * for a result, and on RESULT_OK the message extra is written into the code field through I2. D2
 * and T1 do nothing here.
 */
package robot.zaimer.ru.smscode

import android.app.Activity
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContracts

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.microsoft.clarity.jt.a
import com.microsoft.clarity.jt.c

import finance.robo.android.smscode.ABaseSmsCodeFragment

abstract class ABaseSmsCodeFragmentWithRetriever<SMSCODEVIEW : c, Presenter : a<SMSCODEVIEW>> :
    ABaseSmsCodeFragment<SMSCODEVIEW, Presenter>(), c, com.microsoft.clarity.bs.c {

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

    /**
     * Registered as a property initializer so that it exists before the fragment starts, as the
     * Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent or extra is ignored, and the whole message text goes into
            // the field, not a parsed code.
            result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
                I2(message)
            }
        }
    }

    final override fun O0(intent: Intent) {
        resultLauncher.launch(intent)
    }

    override fun D2(errorTxt: String) {

    }

    final override fun I2(code: String) {
        // If getCodeEditText returns null, the code is dropped.
        getCodeEditText()?.setText(code)
    }

    override fun T1(sec: Int) {

    }
}
