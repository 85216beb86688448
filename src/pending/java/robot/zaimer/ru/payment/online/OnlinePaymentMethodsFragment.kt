package robot.zaimer.ru.payment.online

import android.view.View
import com.microsoft.clarity.rr.d
import com.microsoft.clarity.rr.f
import java.util.LinkedHashMap
import javax.inject.Inject
import robot.zaimer.ru.cabinet.loans.newloan.methods.AMethodsFragment

class OnlinePaymentMethodsFragment : AMethodsFragment(), f {

    @Inject
    override lateinit var presenter: d

    private val viewCache = LinkedHashMap<Int, View>()

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so a recreated view never receives references from the old
        // hierarchy.
        clearSavedStates()
    }

}
