package robot.zaimer.ru.cicerone

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import robot.zaimer.ru.intro.IntroRootFragment
import robot.zaimer.ru.milestone.entity.InitialMilestone
import robot.zaimer.ru.milestone.entity.Milestone
import robot.zaimer.ru.web.SimpleWebFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The app's screens, and the screen that shows each milestone. */
object Screens {

    object Intro : SupportAppScreen() {
        override fun getFragment(): Fragment = IntroRootFragment()
    }

    /** The guest's shell: a drawer of the backend's pages. */
    object Guest : SupportAppScreen() {
        override fun getFragment(): Fragment = GuestFragment()
    }

    /** The backend's page at [url], shown in the app. */
    class Web(private val url: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = SimpleWebFragment().apply { arguments = bundleOf("key_web_url" to url) }
    }

    /** The app's page in the system settings, where refused permissions can be granted. */
    object AppSettings : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    }

    // region guest

    // endregion guest

    // region auth

    // endregion auth

    // region registration

    // endregion registration

    // region registrationData

    // endregion registrationData

    // region photo

    // endregion photo

    // region scoring

    // endregion scoring

    // region cabinet

    /** The cabinet: the loans, history and profile tabs. */
    object Cabinet : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.CabinetFragment()
    }

    object MigrationInfo : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.MigrationInfoFragment()
    }

    object ActiveLoan : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.ActiveLoanFragment()
    }

    object LoanInProcess : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.inprocess.LoanInProcessFragment()
    }

    object CabinetError : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.error.CabinetErrorFragment()
    }

    object LoanDeclinedWithUrl : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.decline.declinewithurl.LoanDeclinedWithUrlFragment()
    }

    object LoanDeclinedWithoutUrl : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.decline.declinewithouturl.LoanDeclinedWithoutUrlFragment()
    }

    object LoanLimitExceeded : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.limitexceeded.LoanLimitExceededFragment()
    }

    class LoanDetails(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment()
            .apply { arguments = bundleOf("key_loan_id" to loanId) }
    }

    class LoanInProcessDetails(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.detail.inprocess.LoanInProcessDetailsFragment()
            .apply { arguments = bundleOf("key_loan_id" to loanId) }
    }

    /**
     * The payments area's payment (loan id, amount) and prolongation (loan id) screens, which the
     * active loan opens; null until that area is in.
     */
    val payment: ((Long, Double) -> SupportAppScreen)? = { loanId, amount -> PaymentWeb(loanId, amount) }
    val prolongation: ((Long) -> SupportAppScreen)? = null

    /** The screen that the cabinet's loans tab shows for [milestone], or null when it has none. */
    fun forCabinetMilestone(milestone: Milestone): SupportAppScreen? = when (milestone) {
        is robot.zaimer.ru.milestone.entity.CabinetApplicationIssuedMilestone -> ActiveLoan
        is robot.zaimer.ru.milestone.entity.CabinetApplicationInProcessMilestone -> LoanInProcess
        is robot.zaimer.ru.milestone.entity.CabinetErrorMilestone -> CabinetError
        else -> null
    }

    // endregion cabinet

    // region newLoan

    // endregion newLoan

    // region payment

    /** The provider's card page for paying [amount] of the loan [loanId]. */
    class PaymentWeb(private val loanId: Long, private val amount: Double) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.webview.PaymentWebFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.payment.payments.webview.PaymentWebFragment.ARG_LOAN_ID to loanId,
                robot.zaimer.ru.payment.payments.webview.PaymentWebFragment.ARG_AMOUNT to amount,
            )
        }
    }

    // endregion payment

    // region profile

    // endregion profile

    // region push

    // endregion push

    /** The root screen of [milestone], or null when that screen is not in the app. */
    fun forMilestone(milestone: Milestone): SupportAppScreen? = when (milestone) {
        is InitialMilestone -> Intro

        // guest

        // auth

        // registration

        // registrationData

        // photo

        // scoring

        // cabinet
        is robot.zaimer.ru.milestone.entity.MigrationMilestone -> MigrationInfo
        is robot.zaimer.ru.milestone.entity.CabinetMilestone,
        is robot.zaimer.ru.milestone.entity.ReadyMilestone,
        is robot.zaimer.ru.milestone.entity.CabinetApplicationInProcessMilestone,
        is robot.zaimer.ru.milestone.entity.CabinetApplicationIssuedMilestone,
        is robot.zaimer.ru.milestone.entity.CabinetErrorMilestone,
        is robot.zaimer.ru.milestone.entity.LoanVerificationMilestone,
        is robot.zaimer.ru.milestone.entity.DeclineMilestone,
        is robot.zaimer.ru.milestone.entity.ActualizationDataMilestone -> Cabinet

        // newLoan

        // payment

        // profile

        else -> null
    }
}
