package robot.zaimer.ru.faq

import android.os.Bundle
import android.view.View
import com.microsoft.clarity.eq.k
import com.microsoft.clarity.h6.b0
import com.microsoft.clarity.jq.a
import com.microsoft.clarity.jq.e
import com.microsoft.clarity.jq.g
import com.microsoft.clarity.se.b
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import robot.zaimer.ru.R

class FaqFragment : ABaseRecyclerViewFragment(), g {

    companion object Factory {
        private const val KEY_FAQ_TYPE = "FaqFragment.KEY_FAQ_TYPE"

        /**
         * getFaqTypeId reads the category back from the arguments under KEY_FAQ_TYPE.
         */
        fun newInstance(faqCategory: k): FaqFragment {
            val fragment = FaqFragment()
            b0.e(fragment, KEY_FAQ_TYPE to faqCategory)
            return fragment
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_recycler_view_without_toolbar

    lateinit var presenter: e

    override val adapter: b = a()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The item animator is removed, so list changes show without animation.
        recyclerView.itemAnimator = null

        presenter.r(getFaqTypeId())
    }

    /**
     * Retrying reloads the same category as the first load.
     */
    override fun V3() {
        showError(R.string.faq_loading_error) { loadData() }
    }

    override fun loadData() {
        presenter.r(getFaqTypeId())
    }

    /**
     * Falls back to 1 when the argument is missing or is not a k.
     */
    fun getFaqTypeId(): Int =
        (arguments?.getSerializable(KEY_FAQ_TYPE) as? k)?.a() ?: 1
}
