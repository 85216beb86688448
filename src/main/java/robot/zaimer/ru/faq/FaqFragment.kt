/*
 * Lists FaqDTO items for one category through adapter a and presenter e. newInstance stores a k
 * value in the arguments, and getFaqTypeId turns it into an id. That id goes to presenter.r when
 * the view is created and on every loadData call.
 */
package robot.zaimer.ru.faq

import android.os.Bundle
import android.view.View
import com.microsoft.clarity.eq.k
import androidx.core.os.bundleOf
import com.microsoft.clarity.jq.a
import com.microsoft.clarity.jq.e
import com.microsoft.clarity.jq.g
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.dto.FaqDTO
import robot.zaimer.ru.R

class FaqFragment : ABaseRecyclerViewFragment<a, FaqDTO>(), g {

    companion object Factory {
        private const val KEY_FAQ_TYPE = "FaqFragment.KEY_FAQ_TYPE"

        fun newInstance(faqCategory: k): FaqFragment {
            val fragment = FaqFragment()
            fragment.arguments = bundleOf(KEY_FAQ_TYPE to faqCategory)
            return fragment
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_recycler_view_without_toolbar

    @InjectPresenter
    lateinit var presenter: e

    override fun createAdapter() = a()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null animator turns off RecyclerView item change animations.
        recyclerView.itemAnimator = null

        presenter.r(getFaqTypeId())
    }

    override fun V3() {
        // Passes a lambda that calls loadData, along with the loading-error, description and retry
        // string resources.
        F0({ loadData() }, R.string.faq_loading_error, R.string.error_description_text, R.string.retry_text)
    }

    override fun loadData() {
        presenter.r(getFaqTypeId())
    }

    fun getFaqTypeId(): Int =
        (arguments?.getSerializable(KEY_FAQ_TYPE) as? k)?.a() ?: 1
}
