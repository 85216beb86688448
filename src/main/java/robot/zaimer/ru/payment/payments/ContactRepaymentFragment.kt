/*
 * Concrete instruction screen that gives the base two instruction string ids and the service
 * points address. It sets the header text once the base has built the toolbar, list and button.
 * Because it overrides findCachedView, the base's lookups also land in this class's own cache, and
 * clearSavedStates empties that cache when the view is destroyed.
 */
package robot.zaimer.ru.payment.payments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import robot.zaimer.ru.R

class ContactRepaymentFragment : AbstractInstructionRepaymentFragment() {

    // Views found by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    override fun setupContent() {}

    override fun getSiteUrl(): String = "https://www.contact-sys.com/"

    override fun getInstructionPoints(): List<Int> {
        return listOf(R.string.repayment_contact_instruction_point_1, R.string.repayment_contact_instruction_point_2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.header) as TextView).setText(R.string.repayment_contract_header_text)
    }

    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }
}
