package robot.zaimer.ru.complaint.personalinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ap.g
import com.microsoft.clarity.ap.i
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class PersonalInfoFragment : AFragment(), i {

    @InjectPresenter
    internal lateinit var presenter: g

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_personal_info_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(findViewCached<Toolbar>(R.id.toolbarPersonalInfo)!!, true)
        (findViewCached<View>(R.id.checkboxAgreement) as CheckBox).setOnCheckedChangeListener { _, checked ->
            getPresenter().w = checked
            getPresenter().e.h(getPresenter().r())
        }
        (findViewCached<View>(R.id.editTextFio) as DaEditTextInputTypeNoSuggestions).addTextChangedListener(object  :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val personalInfoPresenter = getPresenter()
                    // The name is stored exactly as typed, with no trimming.
                    personalInfoPresenter.t = it.toString()
                    personalInfoPresenter.e.h(personalInfoPresenter.r())
                }
            }
        })
        (findViewCached<View>(R.id.editTextPhoneNumber) as InputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        val personalInfoPresenter = getPresenter()
                        // The phone is stored as its digits only, not as typed.
                        personalInfoPresenter.u = it.toString().filter { c -> c.isDigit() }
                        // For example, "+7 912 345 6789" is stored as "79123456789", so the
                        // country code's 7 is kept as the first digit.
                        personalInfoPresenter.e.h(personalInfoPresenter.r())
                    }
                }
            })
        (findViewCached<View>(R.id.editTextEmail) as InputEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val personalInfoPresenter = getPresenter()
                    // The email is stored unchanged; the presenter's r() call then runs after
                    // every edit.
                    personalInfoPresenter.v = it.toString()
                    personalInfoPresenter.e.h(personalInfoPresenter.r())
                }
            }
        })
        (findViewCached<View>(R.id.buttonSend) as Button).setOnClickListener { getPresenter().x() }
    }

    fun getPresenter(): g {
        return presenter
    }

    override fun I(text: String?) {
        (findViewCached<View>(R.id.error) as TextView).visibility = View.VISIBLE
        (findViewCached<View>(R.id.error) as TextView).text = text
    }

    /**
     * INVISIBLE keeps the error line's space in the layout, so hiding it does not shift the views
     * below.
     */
    override fun d0() {
        (findViewCached<View>(R.id.error) as TextView).visibility = View.INVISIBLE
    }

    override fun h(enabled: Boolean) {
        (findViewCached<View>(R.id.buttonSend) as Button).isEnabled = enabled
    }

    /**
     * setText fires the watchers registered in onViewCreated, so these values also reach the
     * presenter's t, u and v. The phone arrives in its formatted form and then goes through the
     * same digits-only filter.
     */
    override fun P2(fio: String, phone: String, email: String) {
        // Digits fill the mask's slots after the fixed "+7 " prefix. For example, "9123456789"
        // gives "+7 912 345 6789", which the phone watcher then stores as "79123456789".
        val phoneFormatted = Mask("+7 [000] [000] [0000]").apply(CaretString(phone, phone.length), false)
        (findViewCached<View>(R.id.editTextFio) as DaEditTextInputTypeNoSuggestions).setText(fio)
        (findViewCached<View>(R.id.editTextPhoneNumber) as InputEditText).setText(phoneFormatted.formattedText.string)
        (findViewCached<View>(R.id.editTextEmail) as InputEditText).setText(email)
    }

    override fun onBackPressed(): Boolean {
        // Returns true so the fragment consumes the back press once getPresenter().n.a() has run.
        getPresenter().n.a()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views, since they belong to the view hierarchy that was just destroyed.
        clearSavedStates()
    }

    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearSavedStates() {
        super.clearSavedStates()
        viewCache.clear()
    }

    /**
     * Views are cast with an unchecked cast. Because getOrPut treats a stored null as absent, an
     * id that was not found is looked up again on every call.
     */
    private fun <T> findViewCached(@IdRes id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        } as T?
    }

    companion object
}
