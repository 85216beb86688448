package com.microsoft.clarity.zp

import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.terrakok.cicerone.Router

/**
 * "Take a loan" on the empty no-debt screen: back to the cabinet, which the screen's
 * "emptyNoDebtDocumentsNewLoanRequest" turns to its loans tab, where a customer without a loan
 * gets the new loan (Screens.newLoan).
 */
class c : MvpPresenter<e>(), KoinComponent {
    private val router: Router = get()

    fun onTakeLoan() = router.exit()
}
