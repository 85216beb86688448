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

    const val KEY_MILESTONE = "key_milestone"

    /** The login screen (auth area), where "have an account" and a duplicate customer go; joined by the integrator. */
    val registrationLogin: SupportAppScreen? = null

    /** The registration flow, opened at the step of [milestone]. */
    class Registration(private val milestone: Milestone) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.RegistrationRootFragment()
            .apply { arguments = bundleOf(KEY_MILESTONE to milestone.javaClass.simpleName) }
    }

    /** The first step of the registration flow for the milestone named [milestone]. */
    fun registrationStep(milestone: String?): SupportAppScreen = when (milestone) {
        robot.zaimer.ru.milestone.entity.AddPassportMilestone::class.java.simpleName,
        robot.zaimer.ru.milestone.entity.EsiaAddPassportMilestone::class.java.simpleName -> RegistrationPassport
        else -> RegistrationProfile
    }

    object RegistrationProfile : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.profile.RegistrationProfileFragment()
    }

    /** The SMS code sent for the potential customer of [info]. */
    class RegistrationOtpCode(private val info: robot.zaimer.ru.registration.dto.PotentialCustomerRegistrationInfoDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.profile.otpcode.OtpCodeRegistrationFragment()
            .apply { arguments = bundleOf("key_registration_info" to info) }
    }

    /** A passport another customer holds: the duplicate-customer flow, for the server's [errorCode]. */
    class DuplicateCustomer(private val errorCode: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.duplication.RootDuplicateCustomerFragment()
            .apply { arguments = bundleOf("KEY_ERROR_CODE" to errorCode) }
    }

    class DuplicateCustomerActions(private val arguments: android.os.Bundle?) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.duplication.actions.DuplicateCustomerActionsFragment()
            .also { it.arguments = arguments }
    }

    /** The [phone] is registered already: log in with it or register another. */
    class DuplicateCustomerPhone(private val phone: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.duplication.duplicatephone.DuplicateCustomerPhoneVerificationFragment()
            .apply { arguments = bundleOf("key_phone_number" to phone) }
    }

    object RegistrationPassport : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.passport.registrationpassport.RegistrationPassportFragment()
    }

    /** Registration through ESIA, where the auth area's ESIA page is built. */
    val registrationEsia: SupportAppScreen? = null

    object RegistrationChangeNumber : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.changenumber.RegistrationChangeNumberFragment()
    }

    // endregion registration

    // region registrationData

    // endregion registrationData

    // region photo

    // endregion photo

    // region scoring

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
        is robot.zaimer.ru.milestone.entity.RegistrationMilestone, is robot.zaimer.ru.milestone.entity.AddPassportMilestone,
        is robot.zaimer.ru.milestone.entity.EsiaAddPassportMilestone -> Registration(milestone)

        // registrationData

        // photo

        // scoring

        // cabinet

        // newLoan

        // payment

        // profile

        else -> null
    }
}
