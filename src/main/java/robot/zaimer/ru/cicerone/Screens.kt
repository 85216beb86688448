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

    object AddAddress : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registrationv3.address.RegistrationAddressFragment()
    }

    object AddGeo : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.geo.AddGeoFragment()
    }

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

        // registrationData
        is robot.zaimer.ru.milestone.entity.AddAddressMilestone -> AddAddress
        is robot.zaimer.ru.milestone.entity.AddGeoMilestone -> AddGeo

        // photo

        // scoring

        // cabinet

        // newLoan

        // payment

        // profile

        else -> null
    }
}
