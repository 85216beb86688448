/*
 * Lists Qiwi repayment options as two cards added to a container, one for the site and one for
 * terminals. Each card reports a tap to the presenter through its own callback. Both cards use the
 * same item layout, logo and subtitle; only the title and the callback differ. Views come from a
 * per-view cache that is emptied in onDestroyView.
 */
package robot.zaimer.ru.payment.payments.qiwi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import repaymentmethods.RepaymentMethodsPresenter
import repaymentmethods.RepaymentMethodsView
import robot.zaimer.ru.R

class QiwiRepaymentMethods : AFragment(), RepaymentMethodsView {

    @InjectPresenter
    lateinit var presenter: RepaymentMethodsPresenter
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.toolbar) as Toolbar).setTitle(R.string.pay_qiwi_title)
        (findCachedView(R.id.toolbar) as Toolbar).let { setupToolbar(it, true) }

        (findCachedView(R.id.itemsContainer) as LinearLayout).addView(
            View.inflate(requireContext(), R.layout.list_item_card, null).apply {
                // The card is inflated with no parent, so its root layout params are dropped, and
                // the LinearLayout supplies default ones when addView runs.
                findViewById<ImageView>(R.id.imageLogo).setImageResource(R.drawable.ic_payment_qiwi)
                findViewById<TextView>(R.id.textTitle).setText(R.string.repayment_qiwi_site)
                findViewById<TextView>(R.id.textSubtitle).setText(R.string.card_fast_transfer)
                // The listener is on the whole card, so a tap anywhere on it selects the site.
                setOnClickListener {
                    presenter.onQiwiSiteSelected()
                }
            }
        )
        (findCachedView(R.id.itemsContainer) as LinearLayout).addView(
            View.inflate(requireContext(), R.layout.list_item_card, null).apply {
                findViewById<ImageView>(R.id.imageLogo).setImageResource(R.drawable.ic_payment_qiwi)
                findViewById<TextView>(R.id.textTitle).setText(R.string.repayment_qiwi_terminal)
                findViewById<TextView>(R.id.textSubtitle).setText(R.string.card_fast_transfer)
                setOnClickListener {
                    presenter.onQiwiTerminalsSelected()
                }
            }
        )
    }

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_qiwi_repayments_methods, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views of the destroyed hierarchy from being reused once the
        // view is recreated.
        viewCache.clear()
    }
}
