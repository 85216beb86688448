/*
 * Shows a code entry screen built on the base SMS code fragment. It keeps the toolbar, the
 * continue button and the code layout visible and hides the change-phone button. On continue, the
 * entered text is written into the presenter's code and then s() is called. Error text goes into
 * the base class's error view, and views are cached by id until onDestroyView.
 */
package robot.zaimer.ru.complaint.otpcode

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.clarity.zo.ComplaintSmsCodeView as c
import com.microsoft.clarity.zo.d
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

class OtpCodeFragment : ABaseSmsCodeFragmentWithRetriever<c, d>(), c {

    @InjectPresenter
    internal lateinit var presenter: d

    override fun getLayoutId(): Int = R.layout.fragment_complaint_otp_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same toolbar gets the title, becomes the support action bar when the activity is an
        // AppCompatActivity, and is then passed to setupToolbar.
        findViewCached<Toolbar>(R.id.toolbar)!!.setTitle(R.string.auth_by_sms_title)
        (activity as? androidx.appcompat.app.AppCompatActivity)?.setSupportActionBar(findViewCached<Toolbar>(R.id.toolbar)!!)
        setupToolbar(findViewCached<Toolbar>(R.id.toolbar)!!, true)

        getSmsTextView()?.text = getString(R.string.sms_code_sent)
        // Visibility is set in code, so these three views end up this way whatever the layout file
        // declares.
        findViewCached<Button>(R.id.buttonContinue)!!.visibility = View.VISIBLE
        findViewCached<Button>(R.id.buttonContinue)!!.setOnClickListener {
            // If getCodeEditText() returns null, the nullable toString gives the text "null". The
            // code is assigned before s() is called.
            presenter.code = getCodeEditText()?.text.toString()
            presenter.s()
        }
        findViewCached<TextInputLayout>(R.id.layoutOtpCode)!!.visibility = View.VISIBLE
        findViewCached<Button>(R.id.changePhoneButton)!!.visibility = View.GONE
    }

    /**
     * Both error setters also make the error view visible. Nothing happens if
     * getSmsErrorTextView() returns null.
     */
    fun showError(errorTxt: String) {
        getSmsErrorTextView()?.text = errorTxt
        getSmsErrorTextView()?.visibility = View.VISIBLE
    }

    fun showErrorRes(@StringRes errorTxtId: Int) {
        getSmsErrorTextView()?.setText(errorTxtId)
        getSmsErrorTextView()?.visibility = View.VISIBLE
    }

    override fun getPresenter(): d = presenter

    override fun onBackPressed(): Boolean {
        // Returns true so the back press is consumed after getPresenter().r.a() runs.
        getPresenter().r.a()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so a recreated view hierarchy is looked up again.
        clearSavedStates()
    }

    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearSavedStates() {
        super.clearSavedStates()
        viewCache.clear()
    }

    /**
     * A null result is not kept by getOrPut, so missing views are searched for again on later
     * calls; the cast to T is unchecked.
     */
    private fun <T> findViewCached(@IdRes id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        } as T?
    }

    companion object
}
