package repaymentmethods

import moxy.MvpView

/** The QIWI ways to repay: its site or its terminals. */
interface RepaymentMethodsView : MvpView
