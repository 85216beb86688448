/*
 * Runs the registration SMS-code step on top of a base fragment that supplies the code field. Moxy
 * gets the presenter from Koin through the provider hook, and onCreate copies the timeout and
 * phone number from the arguments into it before the view exists. Once the view is built, the
 * toolbar gets a close icon and is attached to the host activity, and each code edit and
 * change-number tap goes to the presenter.
 */
package robot.zaimer.ru.registration.sms

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged

import com.redmadrobot.inputmask.helper.Mask as FormatMask
import com.redmadrobot.inputmask.model.CaretString as TextWithCaret

import host.ToolbarHost
import host.attachToolbar

import kotlinx.android.synthetic.main.fragment_registration_sms_code.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin

import robot.zaimer.ru.R

import robot.zaimer.ru.smscode.ABaseSmsCodeFragmentWithRetriever

import smscodescreen.RegistrationSendSmsPresenter
import smscodescreen.RegistrationSendSmsView

class RegistrationSendSmsFragment :
    ABaseSmsCodeFragmentWithRetriever<RegistrationSendSmsView, RegistrationSendSmsPresenter>(), RegistrationSendSmsView {


    override fun getLayoutId() = R.layout.fragment_registration_sms_code

    // Presenter resolved from the dependency container on first access
    private val injectedPresenter: RegistrationSendSmsPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<RegistrationSendSmsPresenter>()
    }

    /**
     * Moxy fills this through providePresenter, so it holds the Koin-resolved instance. The
     * JvmName keeps its generated getter from clashing with the getPresenter override.
     */
    @InjectPresenter
    @get:JvmName("presenterField")
    lateinit var presenter: RegistrationSendSmsPresenter

    @ProvidePresenter
    fun providePresenter() = injectedPresenter

    override fun getPresenter() = presenter

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns -1 when the key is absent, so timeout is null only when there are no
        // arguments. With arguments but no key, the presenter gets -1 (the usual minute).
        val timeout = arguments?.getInt("key_timeout", -1)?.toLong()
        if (timeout != null) {
            presenter.timeout = timeout
        }
        arguments?.getString("key_phone_number")?.let { presenter.phone = it }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.navigationIcon =
            ContextCompat.getDrawable(fragmentContext, R.drawable.ic_window_close)
        (activity as? ToolbarHost)?.attachToolbar(
            toolbar
        )
        changeNumberButton.setOnClickListener {
            presenter.onChangeNumberClicked()
        }
        // The base may return no code field, and then the presenter never receives typed codes.
        getCodeEditText()?.doAfterTextChanged { presenter.code = it.toString() }
    }


    override fun showPhone(phone: String) {
        // The mask formats raw digits for the title, with the caret at the end. False turns off
        // autocompletion. For example, 9001234567 becomes +7 900 123 4567.
        toolbar.title = FormatMask("+7 [000] [000] [0000]").apply(TextWithCaret(phone, phone.length), false).formattedText.string
    }

    /**
     * Returning false leaves the back press unhandled, so default back handling runs.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

}
