package robot.zaimer.ru.cabinet.loans.newloan.methods.card

import android.os.Bundle
import com.microsoft.clarity.rd.p
import com.microsoft.clarity.rn.e

class ChangeRuBankCardsFragment : RuBankCardsFragment() {

    /**
     * Returns false instead of opening the cancel dialog the parent shows on back press.
     */
    override fun popBackStackIfPossible(): Boolean {
        return false
    }

    override fun onFlowArguments(bundle: Bundle) {
        if (bundle.getBoolean("add_bank_card_result")) {
            p.a.a(this, false, 1, null)
        } else {
            com.microsoft.clarity.ed.e.b.e(presenter, false, null, e(presenter, null), null, null, null, 59, null)
        }
    }
}
