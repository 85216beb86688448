/*
 * Payment-methods screen whose presenter is built from the payment info parcelable in the
 * arguments. Its view callbacks either show a document-loading failure message or show a prompt
 * whose button opens the loaded document.
 */
package robot.zaimer.ru.payment.offline

import finance.robo.android.documents.ui.openDocument
import android.view.View
import com.microsoft.clarity.qr.c
import com.microsoft.clarity.qr.e
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AMethodsFragment
import robot.zaimer.ru.payment.PaymentMethodsFragment

class OfflinePaymentMethodsFragment : AMethodsFragment<e, c>(), e {

    @InjectPresenter
    override lateinit var presenter: c

    @ProvidePresenter
    fun providePresenter() = c(requireArguments().getParcelable(PaymentMethodsFragment.PAYMENT_INFO_KEY)!!)

    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun b() {
        u(R.string.documents_loading_failed)
    }

    override fun a(path: String, name: String?, fileUrl: String?) {
        // A null name is formatted into the success template as the text "null".
        K3(getString(R.string.documents_loading_success_template, name), getString(R.string.documents_open_button_text)) {
            openDocument(path, fileUrl)
        }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

}
