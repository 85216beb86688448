/*
 * Tells the customer that the phone number passed as key_phone_number is already registered and
 * shows that number in the title. The customer can sign in with it or start a new registration,
 * and both taps go to the injected presenter, the sign-in tap carrying the number. Back press is
 * always consumed. Views are found through a cache that is cleared in onDestroyView.
 */
package robot.zaimer.ru.registration.duplication.duplicatephone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.gs.c
import com.microsoft.clarity.tt.b
import moxy.presenter.InjectPresenter
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class DuplicateCustomerPhoneVerificationFragment : AFragment(), com.microsoft.clarity.fs.DuplicateCustomerView {

    @InjectPresenter
    lateinit var presenter: c

    private var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * An empty string is passed to rememberLoginPhone before exit is called, and true is returned
     * in every case.
     */
    override fun onBackPressed(): Boolean {
        presenter.rememberLoginPhone("")
        presenter.exit()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_account_verification, container, false)
            .apply {
                // Uses the inflated view directly because Fragment.view is still null until
                // onCreateView returns, so findCachedViewById would find nothing here. If
                // key_phone_number is missing, the format argument is null.
                findViewById<TextView>(R.id.title).text =
                    getString(R.string.already_registration_text, arguments?.getString("key_phone_number"))
                findViewById<ImageView>(R.id.image).setImageResource(b.a.a(4))
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(R.id.toolbar) as Toolbar)
            .apply {
                setTitle(R.string.already_registration_title)

                setupToolbar(this, true)
            }

        (findCachedViewById(R.id.enterButton) as Button)
            .setOnClickListener { presenter.onEnterClicked(arguments?.getString("key_phone_number")) }

        (findCachedViewById(R.id.registrationButton) as Button)
            .setOnClickListener { presenter.onRegistrationClicked() }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // A failed lookup is not cached, so an id that is absent now is looked up again on the
        // next call.
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    companion object {}
}
