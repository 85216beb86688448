/*
 * Shows the registration passport form and drives it from presenter callbacks. R2 passes ESIA
 * client data to the fio and fms child fragments and makes the manual-fill link call U, which
 * hides the detach notice and calls U on both children. D shows that notice with the two given
 * names, and L enables or disables the action button. A fragment-result listener forwards the
 * passport-check result to the presenter, and views come from a per-id cache that onDestroyView
 * empties.
 */
package robot.zaimer.ru.registration.passport.registrationpassport

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.microsoft.clarity.qs.d
import com.microsoft.clarity.qs.k

import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.registration.esia.data.EsiaClientFullInfoDTO
import robot.zaimer.ru.registration.passport.ABaseRegistrationPassportFragment

class RegistrationPassportFragment :
    ABaseRegistrationPassportFragment<k, d>(), k {

    companion object {
        /**
         * Must equal the key the sender posts its result under, or the listener below never fires.
         */
        private const val CHECK_PASSPORT_REQUEST_KEY = "check_passport_request"
    }

    @InjectPresenter
    override lateinit var presenter: d

    @JvmField
    val viewCache = LinkedHashMap<Int, View>()

    override fun R2(esiaClientFullInfo: EsiaClientFullInfoDTO) {
        (findViewCached(R.id.textFillManually) as TextView).setOnClickListener { U() }
        fioFragment?.R2(esiaClientFullInfo)
        fmsFragment?.R2(esiaClientFullInfo)
    }

    override fun D(firstName: String, midleName: String) {
        // The !! throws if the fragment has no view or the layout lacks this id.
        findViewCached(R.id.viewEsiaDetachNotice)!!.visibility = View.VISIBLE
        (findViewCached(R.id.textMessage) as TextView).text = getString(R.string.registration_esia_detach_notice_message, firstName, midleName)
    }

    fun U() {
        findViewCached(R.id.viewEsiaDetachNotice)!!.visibility = View.GONE
        fioFragment?.U()
        fmsFragment?.U()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With this fragment as lifecycle owner, results arrive only while it is started, and the
        // listener is dropped when it is destroyed. A bundle without the result key passes null to
        // the presenter.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            CHECK_PASSPORT_REQUEST_KEY,
            this,
            { _, result -> presenter.onCheckPassportResult(result.getString("check_passport_result")) },
        )
    }

    override fun L(enabled: Boolean) {
        (findViewCached(R.id.buttonAction) as Button).isEnabled = enabled
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the fragment's view is destroyed
    fun findViewCached(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
