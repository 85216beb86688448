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

    /** The guest's home: the loan calculator. */
    object GuestCalculator : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.calculator.withoutperiod.StartCalculatorFragmentWithoutPeriod()
    }

    object Competition : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.competition.CompetitionFragment()
    }

    object About : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.info.AboutFragment()
    }

    object Faq : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.faq.RootFaqFragment()
    }

    object SocialNetworks : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.socialnetwork.InSocialNetworksFragment()
    }

    object InviteFriend : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.invitefriend.InviteFriendFragment()
    }

    object AccountDel : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.accountdel.AccountDelFragment()
    }

    object BlockedCustomer : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.customer.blocked.BlockedCustomerFragment()
    }

    /** The assistant chat, on its tab [tabId]. */
    class Assistant(private val tabId: String) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent =
            Intent(context, robot.zaimer.ru.assistant.AssistantActivity::class.java)
                .putExtra(robot.zaimer.ru.assistant.AssistantActivity.KEY_VERBOX_TAB_ID, tabId)
    }

    /** This version of the app is no longer served: the way to the store. */
    object ForcedUpdate : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.core.ui.fragments.info.InfoFragment.insertArguments(
            robot.zaimer.ru.ui.infofragments.InfoFragmentWithOpenPlayMarket(),
            toolbarTitle = null, title = null, subtitle = null, imageId = robot.zaimer.ru.R.drawable.ic_app_update,
            toolbarTitleStringId = robot.zaimer.ru.R.string.activity_app_update_title, titleSizeDimenId = null,
            titleStringId = robot.zaimer.ru.R.string.app_update_title, subtitleStringId = robot.zaimer.ru.R.string.app_update_text,
            buttonTextId = robot.zaimer.ru.R.string.app_update_button,
        )
    }

    // endregion guest

    // region auth

    /** Login by phone; [phone], if given, prefills the field. */
    class Auth(private val phone: String? = null) : SupportAppScreen() {
        override fun getFragment(): Fragment =
            robot.zaimer.ru.auth.AuthFragment().apply { arguments = bundleOf(robot.zaimer.ru.auth.AuthFragment.ARG_KEY_PHONE_NUMBER to phone) }
    }

    /** Login for a [phone] that already has a cabinet. */
    class ExistCabinetAuth(private val phone: String) : SupportAppScreen() {
        override fun getFragment(): Fragment =
            robot.zaimer.ru.auth.ExistCabinetAuthFragment().apply { arguments = bundleOf(robot.zaimer.ru.auth.AuthFragment.ARG_KEY_PHONE_NUMBER to phone) }
    }

    /** The login code sent to the phone of the login under way. */
    object AuthOtpCode : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.auth.AuthOtpCodeFragment()
    }

    /** The code-only login for [phone]; with [isSendAuthCode] the code is already on its way. */
    class AuthByCode(private val phone: String, private val isSendAuthCode: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.auth.bycode.AuthByCodeFragment.newInstance(phone, isSendAuthCode)
    }

    /** Login on the ESIA page. */
    object EsiaAuthorization : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.auth.esia.EsiaAuthorizationFragment()
    }

    /** Password recovery: the phone and last name. */
    object PwdRecoveryPhone : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.password.recovery.PwdRecoveryPhoneFragment()
    }

    /** Password recovery: the code sent to [phone]. */
    class PwdRecoverySmsCode(private val phone: String, private val lastName: String, private val timeout: Int) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.password.recovery.PwdRecoverySmsCodeFragment().apply {
            arguments = bundleOf("key_phone_number" to phone, "key_phone_last_name" to lastName, "key_timeout" to timeout)
        }
    }

    /** Password recovery: the new password. */
    object PwdRecoveryNewPassword : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.password.recovery.PwdRecoveryNewPasswordFragment()
    }

    /** Change of the password, from the settings. */
    object ChangePassword : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.password.change.ChangePasswordFragment()
    }

    /** The PIN code screen in [mode]: create after login, check on a later start. */
    fun PinCode(mode: com.microsoft.clarity.fh.k): SupportAppScreen =
        finance.robo.android.pincode.ui.CustomFragmentFactory(robot.zaimer.ru.pincode.CustomPinCodeFragment::class.java, mode)

    /** Change of the PIN code, from the settings. */
    val ChangePinCode: SupportAppScreen get() = finance.robo.android.pincode.ui.PinCodeFragmentFactory(com.microsoft.clarity.fh.k.CHANGE)

    // endregion auth

    // region registration

    const val KEY_MILESTONE = "key_milestone"

    /** The login screen, where "have an account" and a duplicate customer go. */
    val registrationLogin: SupportAppScreen? get() = Auth()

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

    /** A passport another customer holds: the duplicate-customer flow, for the server's [errorCode] and the holder's [phone]. */
    class DuplicateCustomer(private val errorCode: String, private val phone: String? = null) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.duplication.RootDuplicateCustomerFragment()
            .apply { arguments = bundleOf("KEY_ERROR_CODE" to errorCode, "key_phone_number" to phone) }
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

    /** Registration through ESIA: its page gives the customer's name back to the profile. */
    val registrationEsia: SupportAppScreen? get() = EsiaRegistration

    object EsiaRegistration : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.esia.EsiaRegistrationFragment()
    }

    /** The lender asks for the passport anew. */
    object UpdatePassportData : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.passport.updatepassport.UpdateRegistrationPassportDataFragment()
    }

    /** The lender verifies the updated passport. */
    object PassportVerification : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.passport.updatepassport.passportverification.PassportVerificationFragment()
    }

    /** Too many passports of other customers: the customer is blocked. */
    object CustomerBlocked : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.passport.updatepassport.customerblocked.CustomerBlockedFragment()
    }

    /** The passport read from the photo, to be confirmed or changed. */
    object CheckPassport : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.duplication.passport.CheckPassportFragment()
    }

    object RegistrationChangeNumber : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.changenumber.RegistrationChangeNumberFragment()
    }

    /** The SNILS number during registration. */
    object RegistrationSnils : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.snils.RegistrationSnilsFragment()
    }

    /** The registration agreements, all shown accepted when [isChecked]. */
    class RegistrationAgreements(private val isChecked: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.documents.agreements.RegistrationAgreementsFragment()
            .apply { arguments = bundleOf("isChecked" to isChecked) }
    }

    /** The older SMS code screen for the registration [phone], a new code after [timeout] seconds. */
    class RegistrationSendSms(private val phone: String, private val timeout: Int) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.sms.RegistrationSendSmsFragment()
            .apply { arguments = bundleOf("key_phone_number" to phone, "key_timeout" to timeout) }
    }

    // endregion registration

    // region registrationData

    object AddAddress : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registrationv3.address.RegistrationAddressFragment()
    }

    object AddGeo : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.geo.AddGeoFragment()
    }

    object AddAdditionalData : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.financedata.RegistrationFinanceDataFragment()
    }

    object MobileIdInit : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.mobileid.InitMobileIdFragment()
    }

    object MobileIdProcessing : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.mobileid.MobileIdVerificationFragment()
    }

    object MobileIdError : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.mobileid.ErrorMobileIdFragment()
    }

    /** Picking an address on the map, under [title]. */
    class SelectAddressOnMap(private val title: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.addressmap.SelectAddressOnMapFragment()
            .apply { arguments = bundleOf("show_toolbar_key" to true, "title_key" to title) }
    }

    /** The data-collection consent screen. */
    object DataCollect : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.collectdata.ZaymerDataCollectFragment()
    }

    /** The lender asks the customer to refine the passport. */
    object PassportRefinement : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.passport.refinement.PassportRefinementFragment()
    }

    /** The customer's own passport, to confirm or change, in its navigation graph. */
    object PassportDataConfirm : SupportAppScreen() {
        override fun getFragment(): Fragment = androidx.navigation.fragment.NavHostFragment.create(robot.zaimer.ru.R.xml.passport_data_confirm_graph)
    }

    /** The passport refused as another customer's, in the duplicate-customer flow. */
    object DuplicateCustomerPassport : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.duplication.duplicatepassport.DuplicateCustomerPassportFragment()
    }

    /** The older passport update screen on the older passport base; nothing in the app opens it. */
    object OlderUpdatePassportData : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.registration.passport.updatepassport.UpdatePassportDataFragment()
    }

    // endregion registrationData

    // region photo

    /** The photo ID: the document photos the server asks for, then their list. */
    object PhotoId : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.photoid.RootPhotoIdFragment()
    }

    /** How to take the photos of the flow [mode] (photo_id, smart, upgrade_limit), shown with the first photo's [type]. */
    class PhotoIdInstruction(private val type: finance.robo.android.photoid.entity.PhotoTypeDTO, private val mode: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.photoid.ui.instruction.PhotoIdInstructionFragment()
            .apply { arguments = bundleOf("photo_type" to type, "instruction_type" to mode) }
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

    /** Identification on the ESIA page at [url]. */
    class EsiaIdentification(private val url: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.identification.esia.EsiaIdentificationFragment().apply {
            arguments = bundleOf("key_esia_url" to url)
        }
    }

    /** The lender verifies the loan application (the cabinet's loans tab). */
    object LoanVerification : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.verification.LoanVerificationFragment()
    }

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

    object ServerError : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.ui.infofragments.InfoFragmentServerError()
    }

    /** The loan is repaid: to the cabinet or a new loan. */
    object FullRepayment : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.ui.infofragments.InfoFragmentFullRepaymentLoan().also {
            finance.robo.android.core.ui.fragments.info.InfoFragment.insertArguments(
                it, null, null, null, imageId = robot.zaimer.ru.R.drawable.ic_full_repayment, toolbarTitleStringId = null,
                titleSizeDimenId = null, titleStringId = robot.zaimer.ru.R.string.full_repayment_title,
                subtitleStringId = robot.zaimer.ru.R.string.full_repayment_text,
            )
            it.setToolbarTitleRes(robot.zaimer.ru.R.string.cabinet_loans_title)
        }
    }

    class LoanDetails(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment()
            .apply { arguments = bundleOf("key_loan_id" to loanId) }
    }

    class LoanInProcessDetails(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.detail.inprocess.LoanInProcessDetailsFragment()
            .apply { arguments = bundleOf("key_loan_id" to loanId) }
    }

    /** Income to bring up to date before a new loan. */
    object ActualizeData : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.actualization.ActualizeDataFragment()
    }

    /** The loan's debt broken down. */
    class LoanInfo(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.info.LoanInfoFragment()
            .apply { arguments = bundleOf(robot.zaimer.ru.cabinet.loans.info.LoanInfoFragment.KEY_LOAN_ID to loanId) }
    }

    class LoanOperations(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.operations.LoanOperationsFragment()
            .apply { arguments = bundleOf(robot.zaimer.ru.cabinet.loans.operations.LoanOperationsFragment.KEY_LOAN_ID to loanId) }
    }

    object CreditReports : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.creditreports.CreditReportFragment()
    }

    object CreditReportPayment : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.creditreports.webview.CreditReportPaymentWebFragment()
    }

    object CreditRate : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.limit.CreditRateFragment()
    }

    object LimitReached : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.limit.LimitReachedFragment()
    }

    object DeclinedLoans : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.decline.InfoFragmentDeclinedLoans()
    }

    class CampaignWeb(private val title: String?, private val url: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.campaing.CampaignWebFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.cabinet.campaing.CampaignWebFragment.BUNDLE_TITLE to title,
                robot.zaimer.ru.cabinet.campaing.CampaignWebFragment.BUNDLE_URL to url,
            )
        }
    }

    /**
     * The payments area's payment (loan id, amount) and prolongation (loan id) screens, which the
     * active loan opens; null until that area is in.
     */
    val payment: ((Long, Double) -> SupportAppScreen)? = { loanId, amount -> PaymentWeb(loanId, amount) }
    val prolongation: ((Long) -> SupportAppScreen)? = { loanId -> ProlongationSign(loanId) }

    /** The new loan, which the repaid loan's screen offers and the loans tab shows while the customer has no loan. */
    val newLoan: SupportAppScreen? get() = NewLoan

    /** The screen that the cabinet's loans tab shows for [milestone], or null when it has none. */
    fun forCabinetMilestone(milestone: Milestone): SupportAppScreen? = when (milestone) {
        is robot.zaimer.ru.milestone.entity.CabinetApplicationIssuedMilestone -> ActiveLoan
        is robot.zaimer.ru.milestone.entity.CabinetApplicationInProcessMilestone -> LoanInProcess
        is robot.zaimer.ru.milestone.entity.CabinetErrorMilestone -> CabinetError
        is robot.zaimer.ru.milestone.entity.LoanVerificationMilestone -> LoanVerification
        is robot.zaimer.ru.milestone.entity.ActualizationDataMilestone -> ActualizeData
        is robot.zaimer.ru.milestone.entity.CabinetInstallmentIssuedMilestone -> InstallmentActive
        // identification and verification, whose exits lead to the cabinet, wait there with no loan
        is robot.zaimer.ru.milestone.entity.IdentificationMilestone, is robot.zaimer.ru.milestone.entity.VerificationMilestone -> EmptyLoans
        else -> null
    }

    // endregion cabinet

    // region newLoan

    /** Signing the offer whose amount and method were chosen before. */
    object SigningOffer : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.signing.SigningOfferFragment()
    }

    /** The offer and its signing on one screen. */
    object CreditOfferAndSigning : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.creditofferandsigning.CreditOfferAndSigningFragment()
    }

    /** The agreements of the offer to review and accept. */
    object SigningAgreements : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.signing.SigningAgreementsFragment()
    }

    /** The paid add-on services of the offer. */
    object AdditionalServices : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.services.AdditionalServicesRecyclerFragment()
    }

    /** The page of an add-on service titled [title] at [url]. */
    class AdditionalServiceWeb(private val title: String, private val url: String) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.services.webview.AdditionalServicesWebFragment().apply {
            arguments = android.os.Bundle().apply { putString("key_title", title); putString("key_url", url) }
        }
    }

    /** The solvency rating of the application [loanId]. */
    class SolvencyRating(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.signing.solvency.SolvencyRatingFragment().apply {
            arguments = android.os.Bundle().apply { putLong("loan_id", loanId) }
        }
    }

    /** The list of all ways to receive the money (the older path). */
    object IssueMethods : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.methods.IssueMethodsFragment()
    }

    /** The payout details form of [method]. */
    class Issuance(private val method: robot.zaimer.ru.dto.PaymentIssueMethodDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = when (method.paymentMethodName) {
            com.microsoft.clarity.bq.e.BANK -> robot.zaimer.ru.cabinet.loans.newloan.methods.bank.BankIssueFragment()
            com.microsoft.clarity.bq.e.CONTACT -> robot.zaimer.ru.cabinet.loans.newloan.methods.contact.ContactIssueFragment()
            com.microsoft.clarity.bq.e.GOLDEN_CROWN -> robot.zaimer.ru.cabinet.loans.newloan.methods.goldencrown.GoldenCrownIssueFragment()
            com.microsoft.clarity.bq.e.QIWI -> robot.zaimer.ru.cabinet.loans.newloan.methods.qiwi.QiwiIssueFragment()
            com.microsoft.clarity.bq.e.YANDEX -> robot.zaimer.ru.cabinet.loans.newloan.methods.yandex.YandexIssueFragment()
            else -> robot.zaimer.ru.cabinet.loans.newloan.methods.test.TestIssueFragment()
        }.apply { arguments = android.os.Bundle().apply { putParcelable("AbstractIssuanceActivity.KEY_ISSUE_METHOD", method) } }
    }

    /** The choice of how the offer's money is received. */
    object ChangeIssueMethod : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.methods.issue.ChangeIssueMethodFragment()
    }

    /** The installment credit offer. */
    object InstallmentCreditOffer : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.creditoffer.installment.InstallmentCreditOfferFragment()
    }

    /** The new loan calculator. */
    object NewLoan : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.NewLoanFragment()
    }

    /** The PDL credit offer. */
    object PdlCreditOffer : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.creditoffer.pdl.PdlCreditOfferFragment()
    }

    /** The signing code of the offer for [amount]. */
    class SigningSms(private val amount: Float) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.newloan.signing.sms.SigningSmsFragment.newInstance(amount)
    }

    // endregion newLoan

    // region payment

    /** The provider's card page for paying [amount] of the loan [loanId] ([type]: a part, the whole or the prolongation). */
    class PaymentWeb(private val loanId: Long, private val amount: Double, private val type: com.microsoft.clarity.fq.r = com.microsoft.clarity.fq.r.PARTIAL) :
        SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.webview.PaymentWebFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.payment.payments.webview.PaymentWebFragment.ARG_LOAN_ID to loanId,
                robot.zaimer.ru.payment.payments.webview.PaymentWebFragment.ARG_AMOUNT to amount,
                robot.zaimer.ru.payment.payments.webview.PaymentWebFragment.ARG_LOAN_TYPE to type,
            )
        }
    }

    /** The prolongation agreement of the loan [loanId], to sign before paying the prolongation. */
    class ProlongationSign(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.prolongation.sign.ProlongationSignFragment().apply {
            arguments = bundleOf(robot.zaimer.ru.cabinet.loans.prolongation.sign.ProlongationSignFragment.ARG_LOAN_ID to loanId)
        }
    }

    /** The ways to pay the signed prolongation [info] of the loan [loanId]. */
    class ProlongationPaymentMethods(private val loanId: Long, private val info: robot.zaimer.ru.dto3.ProlongationInfoDTO) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.loans.prolongation.ProlongationPaymentMethodsFragment().apply {
            arguments = bundleOf(
                "prolongation_info_key" to info,
                robot.zaimer.ru.payment.PaymentMethodsFragment.PAYMENT_INFO_KEY to
                    robot.zaimer.ru.dto3.PaymentInfoDTO(loanId, info.prolongCost, com.microsoft.clarity.fq.r.PROLONG),
            )
        }
    }

    /** The page on which the paid prolongation of the loan [loanId] is activated. */
    class ProlongationActivation(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment =
            robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview.ProlongationActivationWebFragment().apply {
                arguments = bundleOf(robot.zaimer.ru.payment.selectmethods.prolongation.standard.webview.ProlongationActivationWebFragment.ARG_LOAN_ID to loanId)
            }
    }

    /** Repaying in Sberbank Online: the debt of the loan [loanId] and the payee. */
    class SberbankOnline(private val loanId: Long) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.sberbankonline.SberbankOnlinePaymentInfoFragment().apply {
            arguments = bundleOf(robot.zaimer.ru.payment.payments.sberbankonline.SberbankOnlinePaymentInfoFragment.ARG_LOAN_ID to loanId)
        }
    }

    /** Repaying [sum] of the loan [loanId] by bank transfer ([method]): the requisites and the invoice. */
    class BankRepayment(private val loanId: Long, private val method: robot.zaimer.ru.dto.PaymentIssueMethodDTO, private val sum: Float) :
        SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.bank.BankRepaymentFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.payment.payments.bank.BankRepaymentFragment.ARG_LOAN to loanId,
                robot.zaimer.ru.payment.payments.bank.BankRepaymentFragment.ARG_PAYMENT_METHOD to method,
                robot.zaimer.ru.payment.payments.bank.BankRepaymentFragment.ARG_SELECTED_SUM to sum,
            )
        }
    }

    /** The QIWI ways to repay: its site or its terminals. */
    object QiwiMethods : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.qiwi.QiwiRepaymentMethods()
    }

    object QiwiTerminals : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.qiwi.QiwiRepaymentTerminalsFragment()
    }

    object ElecsnetRepayment : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.ElecsnetRepaymentFragment()
    }

    object ContactRepayment : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.payments.ContactRepaymentFragment()
    }

    /** The amount and the way to repay the loan [repaid] (its payment info: least and most payment, balance). */
    class SelectRepaymentMethod(private val repaid: robot.zaimer.ru.dto.LoanDTO, private val fromCabinet: Boolean = true) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.selectmethods.repayment.SelectRepaymentMethodFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_LOAN to repaid,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_PAY_TYPE to uo.PaymentType.REPAYMENT,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_ROTE_FROM_CABINET to fromCabinet,
            )
        }
    }

    /** The standard prolongation of the loan [prolonged]: its period, cost and the way to pay; first the warning of a discount that prolonging cancels, when [showCancelDiscountDialog]. */
    class SelectStandardProlongationMethod(private val prolonged: robot.zaimer.ru.dto.LoanDTO, private val showCancelDiscountDialog: Boolean = true, private val fromCabinet: Boolean = true) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.selectmethods.prolongation.standard.SelectStandardProlongationMethodFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_LOAN to prolonged,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_PAY_TYPE to uo.PaymentType.PROLONG,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_ROTE_FROM_CABINET to fromCabinet,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_SHOW_CANCEL_DISCOUNT_DIALOG to showCancelDiscountDialog,
            )
        }
    }

    /** The commission prolongation of the loan [prolonged]: the days slider with each day count's cost, the way to pay, the offer to confirm. */
    class SelectCommissionProlongationMethod(private val prolonged: robot.zaimer.ru.dto.LoanDTO, private val showCancelDiscountDialog: Boolean = true, private val fromCabinet: Boolean = true) : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.payment.selectmethods.prolongation.comission.SelectCommissionProlongationMethodFragment().apply {
            arguments = bundleOf(
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_LOAN to prolonged,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_PAY_TYPE to uo.PaymentType.COMMISSION_PROLONG,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_ROTE_FROM_CABINET to fromCabinet,
                robot.zaimer.ru.payment.selectmethods.BaseSelectPaymentMethodFragment.ARG_SHOW_CANCEL_DISCOUNT_DIALOG to showCancelDiscountDialog,
            )
        }
    }

    // endregion payment

    // region installment

    /** The issued installment, in the cabinet's loans tab. */
    object InstallmentActive : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.installmentflow.active.InstallmentActiveFragment()
    }

    object InstallmentDetails : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.installmentflow.details.InstallmentDetailsFragment()
    }

    /** The installment awaits the lender's verification. */
    object InstallmentPending : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.installmentflow.pending.InstallmentPendingFragment()
    }

    // endregion installment

    // region profile

    /** The customer's bank cards, with the page where one is added. */
    object PersonalCards : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.bankcards.flow.AbstractFullFlowBankCardsFragment.FACTORY.create(
            robot.zaimer.ru.cabinet.profile.cards.PersonalCardsFragment::class.java, finance.robo.android.bankcards.flow.BankCardsFragmentType.LIST, false,
        )
    }

    /** The page where a card is added, alone. */
    object AddCard : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.bankcards.flow.AbstractFullFlowBankCardsFragment.FACTORY.create(
            robot.zaimer.ru.cabinet.profile.cards.PersonalCardsFragment::class.java, finance.robo.android.bankcards.flow.BankCardsFragmentType.ADD, false,
        )
    }

    object ProfileSettings : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.cabinet.settings.SettingsFragment()
    }

    /** The card the loan is paid out to: a saved one or one added on the card page. */
    object RuBankCards : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.bankcards.flow.AbstractFullFlowBankCardsFragment.FACTORY.create(
            robot.zaimer.ru.cabinet.loans.newloan.methods.card.RuBankCardsFragment::class.java, finance.robo.android.bankcards.flow.BankCardsFragmentType.LIST, true,
        )
    }

    /** Another card for the payout, from the offer's change of the method. */
    object ChangeRuBankCards : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.bankcards.flow.AbstractFullFlowBankCardsFragment.FACTORY.create(
            robot.zaimer.ru.cabinet.loans.newloan.methods.card.ChangeRuBankCardsFragment::class.java, finance.robo.android.bankcards.flow.BankCardsFragmentType.LIST, true,
        )
    }

    /** The loan is signed: to the cabinet; asks once to rate the app. */
    object SuccessSigningLoanOffer : SupportAppScreen() {
        override fun getFragment(): Fragment = finance.robo.android.core.ui.fragments.info.InfoFragment.insertArguments(
            robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment(),
            toolbarTitle = null, title = null, subtitle = null, imageId = robot.zaimer.ru.R.drawable.ic_full_repayment,
            toolbarTitleStringId = null, titleSizeDimenId = null,
            titleStringId = robot.zaimer.ru.R.string.success_signing_title, subtitleStringId = robot.zaimer.ru.R.string.success_signing_text,
            buttonTextId = robot.zaimer.ru.R.string.success_signing_button,
        ).apply {
            requireArguments().putString(
                robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment.TOOLBAR_TITLE_KEY,
                org.koin.core.context.GlobalContext.get().get<Context>().getString(robot.zaimer.ru.R.string.success_signing_toolbar_title),
            )
        }
    }

    /** A complaint: the form, the personal data, the SMS code, the success; from the profile and the guest drawer. */
    object Complaint : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.complaint.ComplainFragment()
    }

    object ComplaintPersonalInfo : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.complaint.personalinfo.PersonalInfoFragment()
    }

    object ComplaintOtpCode : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.complaint.otpcode.OtpCodeFragment()
    }

    object ComplaintSuccess : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.complaint.success.SuccessfulFragment()
    }

    // endregion profile

    // region documents

    /** The documents menu: agreements and reporting, from the profile. */
    object MenuDocuments : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.documents.MenuDocumentsFragment()
    }

    /** The no-debt certificates, from the profile: the list or the empty screen, as the server has them. */
    object NoDebtDocuments : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.documents.nodebt.RootNoDebtDocumentsFragment()
    }

    object NoDebtDocumentsList : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.documents.nodebt.NoDebtDocumentsFragment()
    }

    object EmptyNoDebtDocuments : SupportAppScreen() {
        override fun getFragment(): Fragment = robot.zaimer.ru.documents.nodebt.EmptyNoDebtDocumentsFragment()
    }

    // endregion documents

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
        is robot.zaimer.ru.milestone.entity.UpdatePassportDataMilestone -> UpdatePassportData
        is robot.zaimer.ru.milestone.entity.PassportVerificationMilestone -> PassportVerification

        // registrationData
        is robot.zaimer.ru.milestone.entity.ActualizePassportMilestone -> PassportRefinement
        is robot.zaimer.ru.milestone.entity.AddAddressMilestone -> AddAddress
        is robot.zaimer.ru.milestone.entity.AddGeoMilestone -> AddGeo
        is robot.zaimer.ru.milestone.entity.AddAdditionalDataMilestone -> AddAdditionalData
        is robot.zaimer.ru.milestone.entity.MobileIdInitMilestone -> MobileIdInit
        is robot.zaimer.ru.milestone.entity.MobileIdProcessingMilestone -> MobileIdProcessing
        is robot.zaimer.ru.milestone.entity.MobileIdErrorMilestone -> MobileIdError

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
        is robot.zaimer.ru.milestone.entity.ScoringMilestone -> Scoring
        is robot.zaimer.ru.milestone.entity.CardScoringMilestone -> CardScoring
        is robot.zaimer.ru.milestone.entity.ChoiceProductMilestone -> ChoiceProduct
        is robot.zaimer.ru.milestone.entity.IdentificationMilestone -> IdentificationMethods
        is robot.zaimer.ru.milestone.entity.UnderwritingCallbackMilestone,
        is robot.zaimer.ru.milestone.entity.UnderWriterMilestone -> UnderwriterCallback
        is robot.zaimer.ru.milestone.entity.UnderwritingWaitMilestone -> EmptyLoans
        is robot.zaimer.ru.milestone.entity.UnderwritingCancelledMilestone -> UnderwriterCanceled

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
        is robot.zaimer.ru.milestone.entity.CreditOfferMilestone -> PdlCreditOffer
        is robot.zaimer.ru.milestone.entity.SigningInstallmentOfferMilestone -> InstallmentCreditOffer
        is robot.zaimer.ru.milestone.entity.ChoosingObtainingMethodMilestone -> IssueMethods
        is robot.zaimer.ru.milestone.entity.SigningOfferMilestone -> SigningOffer
        is robot.zaimer.ru.milestone.entity.CreditOfferAndSigningMilestone -> CreditOfferAndSigning

        // payment

        // installment
        is robot.zaimer.ru.milestone.entity.CabinetInstallmentIssuedMilestone -> Cabinet
        is robot.zaimer.ru.milestone.entity.InstallmentPendingMilestone -> InstallmentPending

        // profile
        is robot.zaimer.ru.milestone.entity.AddCardMilestone -> RuBankCards

        // documents

        else -> null
    }
}
