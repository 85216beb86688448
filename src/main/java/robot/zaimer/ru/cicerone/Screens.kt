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

    /** The photo ID: the document photos the server asks for, then their list. */
    object PhotoId : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.photoid.RootPhotoIdFragment()
    }

    /** One step of the photo ID: photo [step] of [steps], to take or to load from a file. */
    class PhotoIdStep(private val step: Int, private val steps: Int, private val type: finance.robo.android.photoid.entity.PhotoTypeDTO) :
        SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.photoid.ui.instruction.PhotoInstructionFragment().apply {
            arguments = bundleOf(
                "photo_type" to type, "step" to step, "max_steps" to steps, "title" to robot.zaimer.ru.R.string.photo_instruction_header,
                "description" to robot.zaimer.ru.R.string.photo_instruction_body, "image" to robot.zaimer.ru.R.drawable.photoid_instruction
            )
        }
    }

    /** The camera for one photo of the photo ID. */
    class PhotoIdMake(private val type: finance.robo.android.photoid.entity.PhotoTypeDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.photoid.ui.make.AMakePhotoFragment
            .newInstance(finance.robo.android.photoid.ui.make.MakePhotoFragment(), type)
    }

    /** The review of one photo of the photo ID. */
    class PhotoIdSelect(private val type: finance.robo.android.photoid.entity.PhotoTypeDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment =
            robot.zaimer.ru.photoid.ZaymerSelectPhotoFragment().apply { arguments = bundleOf("photo_type" to type) }
    }

    /** The photo ID's photos with their status. */
    object PhotoIdList : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.photoid.ZaymerPhotoListFragment()
    }

    /** The smart service: waits for the passport photo in its own container. */
    object SmartRoot : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registrationv3.smart.SmartRootFragment()
    }

    object SmartWaitPhoto : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.smart.waitphoto.SmartWaitPhotoFragment()
    }

    object SmartRepeatPhoto : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.smart.repeatphoto.SmartRepeatPhotoFragment()
    }

    /** The camera (or a file) for the smart service's passport photo. */
    object SmartPhoto : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.smart.photo.RootSmartPhotoFragment()
    }

    class SmartMakePhoto(private val type: finance.robo.android.photoid.entity.PhotoTypeDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.photoid.ui.make.AMakePhotoFragment
            .newInstance(robot.zaimer.ru.registration.smart.photo.make.SmartMakePhotoFragment(), type)
    }

    class SmartSelectPhoto(private val type: finance.robo.android.photoid.entity.PhotoTypeDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.smart.photo.select.SmartSelectPhotoFragment()
            .apply { arguments = bundleOf("photo_type" to type) }
    }

    /** The smart service reads the photo; in the underwriting flow without the registration progress. */
    class SmartInProcess(private val underwriting: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.smart.inprocess.SmartInProcessFragment()
            .apply { arguments = bundleOf("is_underwriting_flow" to underwriting) }
    }

    /** The passport read from the photo. */
    class SmartDone(private val underwriting: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.smart.done.SmartDoneFragment()
            .apply { arguments = bundleOf("is_underwriting_flow" to underwriting) }
    }

    object Verification : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.verification.VerificationFragment()
    }

    object SmartVerification : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.verification.smart.inprocess.SmartVerificationFragment()
    }

    object SmartVerificationRepeatPhoto : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.verification.smart.repeatphoto.SmartVerificationRepeatPhotoFragment()
    }

    /** The limit upgrade by a photo, in its own container. */
    object UpgradeLimitPhoto : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.upgradelimit.RootUpgradeLimitPhotoFragment()
    }

    object UpgradeLimitInfo : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.upgradelimit.UpgradeLimitPhotoInfoFragment()
    }

    /** The camera for the limit upgrade; with [gallery] the file picker opens at once. */
    class UpgradeLimitMake(private val gallery: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.photoid.ui.make.AMakePhotoFragment
            .newInstance(robot.zaimer.ru.cabinet.loans.newloan.upgradelimit.UpgradeLimitMakePhotoFragment(), com.microsoft.clarity.wn.LimitPhoto.TYPE)
            .apply { requireArguments().putBoolean("gallery", gallery) }
    }

    class UpgradeLimitSelect(private val type: finance.robo.android.photoid.entity.PhotoTypeDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.upgradelimit.UpgradeLimitSelectPhotoFragment()
            .apply { arguments = bundleOf("photo_type" to type) }
    }

    object UpgradeLimitInProcess : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.upgradelimit.UpgradeLimitPhotoInProcessFragment()
    }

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

        // photo
        is robot.zaimer.ru.milestone.entity.SmartMilestone -> SmartRoot
        is robot.zaimer.ru.milestone.entity.SmartWaitPhotoMilestone -> SmartWaitPhoto
        is robot.zaimer.ru.milestone.entity.SmartRepeatPhotoMilestone -> SmartRepeatPhoto
        is robot.zaimer.ru.milestone.entity.SmartInProcessMilestone -> SmartInProcess(false)
        is robot.zaimer.ru.milestone.entity.SmartPhotoRecognizedMilestone -> SmartDone(false)
        is robot.zaimer.ru.milestone.entity.SmartVerificationMilestone,
        is robot.zaimer.ru.milestone.entity.SmartUnderwritingCheckMilestone -> SmartVerification
        is robot.zaimer.ru.milestone.entity.SmartUnderwritingInProcessMilestone -> SmartInProcess(true)
        is robot.zaimer.ru.milestone.entity.SmartUnderwritingPhotoRecognizedMilestone -> SmartDone(true)
        is robot.zaimer.ru.milestone.entity.SmartUnderwritingRepeatPhotoMilestone -> SmartVerificationRepeatPhoto
        is robot.zaimer.ru.milestone.entity.VerificationMilestone -> Verification
        is robot.zaimer.ru.milestone.entity.UpgradeLimitPhotoMilestone -> UpgradeLimitPhoto

        // scoring

        // cabinet

        // newLoan

        // payment

        // profile

        else -> null
    }
}
