/*
 * Shows a loan's document list by giving the base documents fragment its own layout, a divider
 * decoration and one adapter, with a Moxy-injected presenter.
 */
package robot.zaimer.ru.cabinet.loans.documents

import com.microsoft.clarity.en.c
import com.microsoft.clarity.gg.b

import finance.robo.android.documents.ui.ABaseDocumentsFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class LoanDocumentsFragment : ABaseDocumentsFragment() {
    /**
     * The adapter is created once, when the fragment is built, so every createAdapter call returns
     * that same instance.
     */
    private val adapter: b = createAdapter2()
    override val layoutResId = R.layout.fragment_loan_details_docs

    @InjectPresenter
    override lateinit var presenter: c

    override fun getItemDecoration() = createDividerDecoration()
    override fun createAdapter() = adapter

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
