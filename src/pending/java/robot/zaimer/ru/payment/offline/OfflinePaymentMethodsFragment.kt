package robot.zaimer.ru.payment.offline

import android.view.View
import com.microsoft.clarity.qr.c
import com.microsoft.clarity.qr.e
import java.util.LinkedHashMap
import javax.inject.Inject
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AMethodsFragment

/**
 * Shows loading results for documents; cached views are dropped whenever the fragment's view is
 * destroyed.
 */
class OfflinePaymentMethodsFragment : AMethodsFragment(), e {

    @Inject
    override lateinit var presenter: c

    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun b() {
        showError(R.string.documents_loading_failed)
    }

    override fun a(path: String, name: String?, fileUrl: String?) {
        // The snackbar's open action is handed the saved path and the file URL.
        showSnackbar(getString(R.string.documents_loading_success_template, name), getString(R.string.documents_open_button_text),
            com.microsoft.clarity.vm.a(this, path, fileUrl, 5))
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so cached views of the destroyed hierarchy are never reused.
        clearSavedStates()
    }

}
