/*
 * Shows the "already registered" screen, which offers phone recovery or sign-in and passes each
 * tap to the Moxy-injected presenter. The KEY_ERROR_CODE argument selects the behaviour: for
 * either passport-duplicate code the subtitle text is set and back press goes to the presenter.
 * Views come from a per-view cache that is emptied in onDestroyView, so lookups never return views
 * from a destroyed hierarchy.
 */
package robot.zaimer.ru.registration.duplication.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.fs.c
import moxy.presenter.InjectPresenter
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class DuplicateCustomerActionsFragment : AFragment(), com.microsoft.clarity.fs.DuplicateCustomerView {

    @InjectPresenter
    lateinit var presenter: c

    private var viewCache: LinkedHashMap<Int, View> = LinkedHashMap()

    /**
     * Either duplicate code makes back press call presenter.r() and report it as handled. Any
     * other code, or missing arguments, returns false and leaves back handling to the caller.
     */
    override fun onBackPressed(): Boolean {
        when (arguments?.getString("KEY_ERROR_CODE")) {
            ERROR_CODE_PARTIAL_DUPLICATE,
                ERROR_CODE_DUPLICATE -> {
                    presenter.r()
                    return true
                }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_duplicate_customer, container, false)
            .apply {
                findViewById<ImageView>(R.id.image).setImageResource(com.microsoft.clarity.tt.b.a.a(4))
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedViewById(R.id.toolbar) as Toolbar)
            .apply {
                setTitle(R.string.fragment_already_registered_title)

                setupToolbar(this, true)
            }

        // There is no else branch, so for other codes the subtitle keeps whatever the layout
        // defines.
        when (arguments?.getString("KEY_ERROR_CODE")) {
            ERROR_CODE_PARTIAL_DUPLICATE, ERROR_CODE_DUPLICATE -> {
                (findCachedViewById(R.id.subtitle) as TextView)
                    .setText(getString(R.string.already_registered_subtitle))
            }
        }

        (findCachedViewById(R.id.phoneRecoveryButton) as Button)
            .setOnClickListener { presenter.onPhoneRecoveryClicked(arguments?.getString("key_phone_number")) }

        (findCachedViewById(R.id.authButton) as Button)
            .setOnClickListener { presenter.onAuthClicked() }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // Returns null before the view exists or when the id is absent. Null results are not
        // stored, so a later call looks again. Callers cast the result to a non-null type, so a
        // missing id throws.
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    /**
     * Clearing after super drops references into the old hierarchy; a recreated view would
     * otherwise be served stale cached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    companion object {
        /**
         * Compared against the KEY_ERROR_CODE argument in both onBackPressed and onViewCreated,
         * where the two codes are handled the same way.
         */
        private const val ERROR_CODE_PARTIAL_DUPLICATE = "registration_passport_partial_exist"

        private const val ERROR_CODE_DUPLICATE = "registration_passport_exist"
    }
}
