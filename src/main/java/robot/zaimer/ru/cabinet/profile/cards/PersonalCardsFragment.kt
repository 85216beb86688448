package robot.zaimer.ru.cabinet.profile.cards

import android.os.Bundle
import com.microsoft.clarity.do_.c
import moxy.presenter.InjectPresenter
import finance.robo.android.bankcards.dto.BankCardDTO
import finance.robo.android.bankcards.flow.AbstractFullFlowBankCardsFragment

class PersonalCardsFragment: AbstractFullFlowBankCardsFragment() {
    @InjectPresenter
    lateinit var presenter: c

    override fun onFlowArguments(bundle: Bundle) {
        // getBoolean reads a missing "add_bank_card_result" as false, so a bundle without the
        // result takes the popBackStack branch.
        if (bundle.getBoolean("add_bank_card_result")) {
            // e2 with its default argument
            e2()
        } else {
            // Does nothing when the fragment is detached, because activity is then null.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onAddRequested() {
        presenter // fails if the presenter was not injected
        popBackStackIfPossible()
    }

    override fun onCardSelected(card: BankCardDTO) {}

    override fun handleBackPress() {
        presenter // fails if the presenter was not injected
        popBackStackIfPossible()
    }

    override fun showAddCard(isCanReturn: Boolean) {
        // second argument is left at its default
        presenter.p("attachCardCabinet")
        // super runs after the presenter call, so the add-card screen appears only once that call
        // has returned.
        super.showAddCard(isCanReturn)
    }
}
