/*
 * Shows payment methods as tabs over a ViewPager2. The online page appears only when the arguments
 * hold a PaymentInfoDTO, and the offline page is always present. Both pages receive the payment
 * info under PAYMENT_INFO_KEY. The title list is built alongside the page list, so index i names
 * page i. Subclasses may override addHeaderView to fill the header frame, which is hidden
 * otherwise.
 */
package robot.zaimer.ru.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.core.os.bundleOf
import com.microsoft.clarity.pr.m
import com.microsoft.clarity.pr.n
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.dto3.PaymentInfoDTO
import robot.zaimer.ru.payment.offline.OfflinePaymentMethodsFragment
import robot.zaimer.ru.payment.online.OnlinePaymentMethodsFragment

/**
 * Экран выбора способа оплаты
 */
open class PaymentMethodsFragment : AFragment(), m {

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_methods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init views
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setupToolbar(this, true, R.drawable.ic_arrow_back)
            this@PaymentMethodsFragment.setToolbarTitle(R.string.payment_methods_title)
        }
        // init viewpager and tablayout
        val methodsPages = mutableListOf<Fragment>()
        // This is null when there are no arguments or nothing is stored under the key, and in that
        // case the online page is left out.
        val paymentInfo = arguments?.getParcelable<PaymentInfoDTO>(PAYMENT_INFO_KEY)
        val tabTitles = mutableListOf<String>()
        if (paymentInfo != null) {
            methodsPages.add(OnlinePaymentMethodsFragment().apply { arguments = bundleOf(PAYMENT_INFO_KEY to paymentInfo) })
            tabTitles.add(getString(R.string.payment_methods_online_methods))
        }
        // The offline page is added in every case, with an empty PaymentInfoDTO when none was
        // passed, so with no info the pager holds one page and one tab.
        methodsPages.add(OfflinePaymentMethodsFragment().apply { arguments = bundleOf(PAYMENT_INFO_KEY to (paymentInfo ?: PaymentInfoDTO())) })
        tabTitles.add(getString(R.string.payment_methods_offline_methods))
        val adapter = n(methodsPages, requireActivity())
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Titles are listed in page order, one for each page: online first, then offline.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position -> tab.text = tabTitles[position] }.attach()
        // This runs last, after the pager and tabs are attached, so an override can rely on them
        // being set up.
        addHeaderView(requireView().findViewById<FrameLayout>(R.id.viewHeader))
    }

    /**
     * Hides the header by default. Subclasses override this to add their header to it.
     */
    open fun addHeaderView(it: ViewGroup) {
        it.visibility = View.GONE
    }

    companion object {
        /**
         * Key under which this screen and both of its child pages read the payment info.
         */
        const val PAYMENT_INFO_KEY = "payment_info_key"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
