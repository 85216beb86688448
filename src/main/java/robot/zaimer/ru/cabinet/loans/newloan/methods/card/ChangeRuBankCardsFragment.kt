/*
 * Variant of RuBankCardsFragment that lets back navigation go ahead with no cancel dialog and
 * swaps the two flow-argument branches of its parent.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.card

import android.os.Bundle

class ChangeRuBankCardsFragment : RuBankCardsFragment() {

    override fun popBackStackIfPossible(): Boolean {
        return false
    }

    override fun onFlowArguments(bundle: Bundle) {
        if (bundle.getBoolean("add_bank_card_result")) {
            e2()
        } else {
            presenter.e(false, null, { presenter.checkCards() })
        }
    }
}
