/*
 * Keeps the base support sheet's layout and buttons but sends chat and both call actions to
 * methods on presenter.g, then dismisses, instead of starting activities directly.
 */
package robot.zaimer.ru.support

import android.view.View

import com.microsoft.clarity.e3.h
import com.microsoft.clarity.nt.d

import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter

class SupportDialogFragment : BaseSupportDialogFragment(), h {

    //region Init presenter
    @InjectPresenter
    lateinit var presenter: d
    //endregion

    override fun openAssistant() {
        presenter.g.a()
        dismiss()
    }

    /**
     * The phone argument is ignored; the full and short call buttons differ only by passing false
     * or true to presenter.g.g.
     */
    override fun callSupport(phone: String) {
        presenter.g.g(false)
        dismiss()
    }

    override fun callSupportNumber(phone: String) {
        presenter.g.g(true)
        dismiss()
    }

    //region View cache
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * This map replaces the base one for every lookup, because base onViewCreated calls this
     * override.
     */
    override fun findCachedView(id: Int): View? = viewCache[id]
        ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The base onDestroyView already calls the overridden clearSavedStates, so this second
        // call finds the map empty.
        clearSavedStates()
    }
    //endregion
}
