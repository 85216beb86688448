/*
 * Shows a payment summary above numbered instructions. On view creation it sets up the toolbar,
 * adds one numbered row per entry of the instruction array and wires the continue button to the
 * presenter. The presenter is built from the loan id argument and later calls P to fill in the
 * amount and name and enable that button.
 */
package robot.zaimer.ru.payment.payments.sberbankonline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.h6.c0
import com.microsoft.clarity.ur.g
import com.microsoft.clarity.ur.i
import finance.robo.android.core.base.AFragment
import java.util.LinkedHashMap
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R

class SberbankOnlinePaymentInfoFragment : AFragment(), i {

    @InjectPresenter
    lateinit var presenter: g

    @ProvidePresenter
    fun providePresenter() = g(requireArguments().getLong(ARG_LOAN_ID))

    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        const val ARG_LOAN_ID = "arg_loan_id"
    }

    override fun P(amount: Double, name: String) {
        (findCachedViewById(R.id.textAmountValue) as TextView).text = c0.e(amount, getString(R.string.rur))
        (findCachedViewById(R.id.textNameValue) as TextView).text = name
        (findCachedViewById(R.id.buttonContinue) as Button).isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_sberbank_online_payment_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(findCachedViewById(R.id.toolbar) as Toolbar, true, R.drawable.ic_arrow_back)
        setToolbarTitle(R.string.payment_methods_sberbank_online_title)
        var instructionNumber = 0
        // Pre-incrementing the counter numbers rows from 1, so a three-entry array gives rows 1, 2
        // and 3 through the dot_placeholder format.
        for (info in resources.getTextArray(R.array.payment_methods_sberbank_online_instruction)) {
            val container: ViewGroup = findCachedViewById(R.id.layoutInstructionsContainer) as LinearLayout
            val instructionItemView =
                View.inflate(context, R.layout.list_item_method, null)
            instructionItemView.findViewById<TextView>(R.id.textNumberItem).text =
                instructionItemView.resources.getString(R.string.dot_placeholder, ++instructionNumber)
            instructionItemView.findViewById<TextView>(R.id.textBodyItem).text = info
            container.addView(instructionItemView)
        }
        (findCachedViewById(R.id.buttonContinue) as Button).setOnClickListener { presenter.onContinueClick() }
    }

    // Looks a view up once and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        // When the view does not exist yet or has no such id, null is returned and nothing is
        // cached, so a later call searches again.
        val cachedView = getView()?.findViewById<View>(id) ?: return null
        viewCache[id] = cachedView
        return cachedView
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache after destruction keeps a recreated view from being handed views of
        // the old hierarchy, such as the old instructions container.
        clearSavedStates()
    }

}
