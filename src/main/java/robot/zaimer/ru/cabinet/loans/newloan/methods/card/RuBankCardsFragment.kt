/*
 * Bank-card step that extends the full-flow card fragment and passes its hooks to the Moxy
 * presenter. Adding, selecting and checking cards each go through presenter.e with a lambda. Both
 * a selected card and a newly added one are reported upward as CARD under select_method_request,
 * the same key AddedCardBottomDialog uses. Back navigation opens a cancel dialog instead of
 * leaving.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.card

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.microsoft.clarity.rn.f
import moxy.presenter.InjectPresenter
import finance.robo.android.bankcards.dto.BankCardDTO
import finance.robo.android.bankcards.flow.AbstractFullFlowBankCardsFragment
import org.koin.android.ext.android.inject
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog

open class RuBankCardsFragment : AbstractFullFlowBankCardsFragment() {

    @InjectPresenter
    lateinit var presenter: f

    private val lazyService by inject<com.microsoft.clarity.st.a>()

    init {
        // Resolves the injected service right away; a null result fails with an NPE
        lazyService.a()!!
    }

    final override fun onAddRequested() {
        presenter.e(false, null, { presenter.back() })
    }

    final override fun showAddCard(show: Boolean) {
        presenter.p("AttachCard")
        super.showAddCard(show)
    }

    /**
     * Returns true after showing the dialog with the new-loan button hidden and no listener set;
     * ChangeRuBankCardsFragment returns false here.
     */
    override fun popBackStackIfPossible(): Boolean {
        LoanCancelDialog().apply {
            arguments = bundleOf("key_show_new_loan_button" to false)
            listener = null
        }.showDialog(childFragmentManager, null)
        return true
    }

    final override fun onCardSelected(card: BankCardDTO) {
        presenter.p("selectBankCard")
        presenter.e(false, null, { presenter.select(card) })
        // The result is set right after presenter.e returns, not from inside the lambda passed to
        // it.
        setFragmentResult(
            "select_method_request",
            bundleOf("select_method_result" to com.microsoft.clarity.bq.e.CARD)
        )
    }

    /**
     * A missing add_bank_card_result key reads as false, so absent flags take the else branch. An
     * added card is published under select_method_request as a chosen one is.
     */
    override fun onFlowArguments(bundle: Bundle) {
        if (bundle.getBoolean("add_bank_card_result")) {
            presenter.r()
            setFragmentResult("select_method_request", bundleOf("select_method_result" to com.microsoft.clarity.bq.e.CARD))
        } else {
            e2()
            presenter.e(false, null, { presenter.checkCards() })
        }
    }
}
