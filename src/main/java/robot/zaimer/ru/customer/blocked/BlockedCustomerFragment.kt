/*
 * Blocked-customer screen: it inflates its layout, sets up the toolbar and wires the single chat
 * button to a BlockedCustomerPresenter obtained from Koin.
 */
package robot.zaimer.ru.customer.blocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import blockedcustomer.BlockedCustomerPresenter
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_blocked_customer.*
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

/**
 * The screen for a blocked customer. Its only action is opening the chat.
 */
class BlockedCustomerFragment : AFragment() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * by inject() resolves the presenter lazily, on the first click of the chat button.
     */
    internal val presenter: BlockedCustomerPresenter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set in onViewCreated because the synthetic btnChat is looked up in the view inflated by
        // onCreateView.
        btnChat.setOnClickListener { presenter.openChat() }

        setupToolbar(toolbar, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_blocked_customer, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
