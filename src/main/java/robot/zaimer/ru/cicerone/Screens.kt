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

    object Scoring : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.scoringv3.ScoringFragment()
    }

    object CardScoring : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cardscoring.CardScoringFragment()
    }

    object ChoiceProduct : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.choiceproduct.ChoiceProductFragment()
    }

    object IdentificationMethods : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.identification.methods.IdentificationMethodsFragment()
    }

    /** Identification by SNILS and an SMS code, a flow of its own. */
    object SnilsId : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.identification.snils.RootSnilsIdFragment()
    }

    object SnilsIdInput : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.identification.snils.SnilsIdInputFragment()
    }

    class SnilsIdSmsCode(private val snils: String, private val timeout: Int) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.identification.snils.SnilsIdSmsCodeFragment().apply {
            arguments = bundleOf("key_snils" to snils, "key_resending_timeout" to timeout)
        }
    }

    object UnderwriterCallback : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.underwriter.callback.UnderwriterCallbackFragment()
    }

    object UnderwriterCanceled : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.underwriter.canceled.UnderwriterCanceledFragment()
    }

    object EmptyLoans : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.underwriter.InfoFragmentEmptyLoans()
    }

    /** The scoring of an additional loan failed; [showCancelLoan] offers to cancel that loan. */
    class ScoringError(private val showCancelLoan: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.ui.infofragments.InfoFragmentScoringError().apply {
            arguments = bundleOf("args_show_cancel_loan_btn" to showCancelLoan)
        }
    }

    // endregion scoring

    // region cabinet

    // endregion cabinet

    // region newLoan

    // endregion newLoan

    // region payment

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
        is robot.zaimer.ru.milestone.entity.ScoringMilestone -> Scoring
        is robot.zaimer.ru.milestone.entity.CardScoringMilestone -> CardScoring
        is robot.zaimer.ru.milestone.entity.ChoiceProductMilestone -> ChoiceProduct
        is robot.zaimer.ru.milestone.entity.IdentificationMilestone -> IdentificationMethods
        is robot.zaimer.ru.milestone.entity.UnderwritingCallbackMilestone,
        is robot.zaimer.ru.milestone.entity.UnderWriterMilestone -> UnderwriterCallback
        is robot.zaimer.ru.milestone.entity.UnderwritingWaitMilestone -> EmptyLoans
        is robot.zaimer.ru.milestone.entity.UnderwritingCancelledMilestone -> UnderwriterCanceled

        // cabinet

        // newLoan

        // payment

        // profile

        else -> null
    }
}
