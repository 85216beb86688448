/*
 * Shows the optional loan services and keeps them in step with a ServicesPresenter. The presenter
 * pushes items through setItems and totals through updateTotalSum, while toggles in the adapter
 * are written back into the presenter's items. On back navigation, if the presenter's current
 * state differs from lastState, the items are saved to the services repository and announced on
 * the event bus as ItemsChanged.
 */
package robot.zaimer.ru.cabinet.loans.newloan.services

import additionalservices.ServicesAdapter
import additionalservices.ServicesPresenter
import additionalservices.ServicesView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import di.ArgKeys
import events.ItemsChanged
import finance.robo.android.core.base.AFragment
import formatting.AmountFormatter
import moxy.presenter.InjectPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R
import servicemodels.ServiceItem

class AdditionalServicesRecyclerFragment : AFragment(), ServicesView {

    /**
     * Resolved lazily from Koin on first access.
     */
    private val adapter by inject<ServicesAdapter>()

    /**
     * Moxy injects this presenter, so it must not be read before injection.
     */
    @InjectPresenter
    lateinit var presenter: ServicesPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_additional_service_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), true)

        requireView().findViewById<RecyclerView>(R.id.rvServices).adapter = adapter

        // The new state is written into the presenter's item at that position before
        // onServiceStateChanged runs, so the presenter sees the change.
        adapter.onStateChanged = { pos, state ->
            val item = presenter.items?.getOrNull(pos)
            item?.state = state

            presenter.onServiceStateChanged()
        }
    }

    /**
     * Replaces the whole list and redraws every row, not only the changed ones.
     */
    override fun setItems(items: List<ServiceItem>) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed(): Boolean? {
        val items = presenter.items

        // Leaving without changes writes nothing to the repository and posts nothing on the bus. A
        // null item list skips both even when the states differ.
        if (presenter.lastState != presenter.currentState()) {
            if (items != null) {
                presenter.servicesRepository.update(items)
                presenter.eventBus.post(ItemsChanged(items))
            }
        }

        return false
    }

    override fun updateTotalSum(totalSum: Float, amountPerMonth: Float) {
        // The currency string is fetched from Koin on every call under the
        // ArgKeys.currencyQualifier qualifier.
        requireView().findViewById<TextView>(R.id.addServiceTotalSum).text =
            AmountFormatter.formatMoney(
                totalSum,
                get<String>(ArgKeys.currencyQualifier)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
