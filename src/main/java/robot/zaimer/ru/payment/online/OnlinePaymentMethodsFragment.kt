/*
 * Payment-methods screen that supplies its presenter, built from the payment info parcelable in
 * the arguments, and empties its view cache when the view is destroyed; the rest of its behaviour
 * comes from AMethodsFragment.
 */
package robot.zaimer.ru.payment.online

import android.view.View
import com.microsoft.clarity.rr.d
import com.microsoft.clarity.rr.f
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.cabinet.loans.newloan.methods.AMethodsFragment
import robot.zaimer.ru.payment.PaymentMethodsFragment

class OnlinePaymentMethodsFragment : AMethodsFragment<f, d>(), f {

    @InjectPresenter
    override lateinit var presenter: d

    @ProvidePresenter
    fun providePresenter() = d(requireArguments().getParcelable(PaymentMethodsFragment.PAYMENT_INFO_KEY)!!)

    private val viewCache = LinkedHashMap<Int, View>()

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

}
