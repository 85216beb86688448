package robot.zaimer.ru.cicerone

import androidx.fragment.app.Fragment
import robot.zaimer.ru.intro.IntroRootFragment
import robot.zaimer.ru.milestone.entity.InitialMilestone
import robot.zaimer.ru.milestone.entity.Milestone
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The app's screens, and the screen that shows each milestone. */
object Screens {

    object Intro : SupportAppScreen() {
        override fun getFragment(): Fragment = IntroRootFragment()
    }

    /** The root screen of [milestone], or null when that screen is not in the app. */
    fun forMilestone(milestone: Milestone): SupportAppScreen? = when (milestone) {
        is InitialMilestone -> Intro
        else -> null
    }
}
