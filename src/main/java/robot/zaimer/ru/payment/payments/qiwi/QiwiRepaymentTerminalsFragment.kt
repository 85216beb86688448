/*
 * Fills the shared instruction repayment screen for Qiwi terminals with four step strings, a
 * header text and a site URL, and leaves everything else to the base fragment. The header is set
 * after super.onViewCreated, through a view cache that is emptied in onDestroyView.
 */
package robot.zaimer.ru.payment.payments.qiwi

import android.os.Bundle
import android.view.View
import android.widget.TextView
import robot.zaimer.ru.R
import robot.zaimer.ru.payment.payments.AbstractInstructionRepaymentFragment

class QiwiRepaymentTerminalsFragment : AbstractInstructionRepaymentFragment() {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun getInstructionPoints() = listOf(
        R.string.repayment_qiwi_instruction_point_1,
        R.string.repayment_qiwi_instruction_point_2,
        R.string.repayment_qiwi_instruction_point_3,
        R.string.repayment_qiwi_instruction_point_4
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.header) as TextView).setText(R.string.repayment_qiwi_header_text)
    }

    /**
     * This overrides the base lookup, and getOrPut retries ids whose stored value is null.
     */
    override fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun getSiteUrl(): String = "https://qiwi.com/replenish/map.action"
}
