package signingpresenter

import calculation.CalculationData
import calculation.Percent
import com.google.gson.Gson
import events.AgreementsAcceptedEvent
import events.EventBus
import events.ItemsChanged
import formatting.logoResId
import java.text.SimpleDateFormat
import java.util.Locale
import moxy.MvpPresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.openMilestone
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.network.NewLoanApi
import robot.zaimer.ru.network.SigningOffer
import robot.zaimer.ru.network.then
import ru.terrakok.cicerone.Router
import signingview.SigningOfferView

/**
 * Presenter of an offer to sign: shows it each time the screen shows (so a method or services
 * changed elsewhere are seen), changes its amount and term through the calculator, keeps the
 * agreement box, and signs by SMS once the agreement is accepted. Subclasses tell what the
 * customer may change.
 */
abstract class BaseSigningOfferPresenter : MvpPresenter<SigningOfferView>(), KoinComponent {

    protected val api = get<NewLoanApi>()
    protected val router = get<Router>()
    private var offer: SigningOffer? = null
    private var agreementChecked = false

    /** Whether the amount and term may be changed here. */
    protected abstract val canChangeAmount: Boolean

    /** Whether the issue method may be changed here. */
    protected abstract val canChangeIssueMethod: Boolean

    private val bus = get<EventBus>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // the agreements screen tells whether they were accepted; changed services price the offer anew
        bus.listen(this) { event ->
            when (event) {
                is AgreementsAcceptedEvent -> viewState.setAgreementChecked(event.accepted)
                is ItemsChanged -> load()
            }
        }
    }

    override fun onDestroy() {
        bus.forget(this)
        super.onDestroy()
    }

    override fun attachView(view: SigningOfferView?) {
        super.attachView(view)
        load()
    }

    private fun load() {
        viewState.M2(true)
        api.signingOffer().then(get<Gson>(), { errors ->
            viewState.M2(false)
            if (errors == null) viewState.A2 { load() } else viewState.P3 { load() }
        }) { loaded ->
            viewState.M2(false)
            show(loaded)
        }
    }

    private fun show(loaded: SigningOffer) {
        offer = loaded
        viewState.setLoanProgress(loaded.loanIndex, loaded.loansCount)
        viewState.setHeader(loaded.amount, loaded.term)
        val percents = HashMap<Pair<Int, Int>, Percent>()
        loaded.percents.orEmpty().forEach { percents[Pair(it.amount, it.term)] = Percent(it.rate, it.overpayment, loaded.discount) }
        viewState.setCalculationData(CalculationData(loaded.minAmount, loaded.approvedAmount, loaded.amountStep, loaded.minTerm, loaded.maxTerm, loaded.termStep), percents)
        viewState.setAmountAndPeriod(loaded.amount, loaded.term)
        viewState.setDiscount(loaded.discount / 100f, loaded.rate, loaded.returnAmount, loaded.additionalService)
        viewState.showLoanAmounts(loaded.returnAmount, loaded.amount.toFloat(), loaded.percent, loaded.additionalService)
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(loaded.returnDate)!!
        viewState.showLoanDetails(loaded.rate * (100 - loaded.discount) / 100f, date, loaded.issueDetails, loaded.issueDetails.issueMethodDTO.logoResId())
        viewState.setAdditionalServiceVisible(loaded.additionalService > 0)
        viewState.setSolvencyRatingVisible(loaded.solvencyRating)
        viewState.setChangeIssueMethodVisible(canChangeIssueMethod)
        viewState.setChangeAmountVisible(canChangeAmount)
    }

    fun onDividedLoansInfoClick() = offer?.let { viewState.showMultiLoanInfo(it.approvedAmount) }

    /** The cancel dialog was confirmed: the application is cancelled and the app goes on. */
    fun cancelLoan() {
        viewState.M2(true)
        api.cancel(mapOf("newOrder" to false)).then(get<Gson>(), { viewState.M2(false); viewState.A2 { cancelLoan() } }) { openMilestone() }
    }

    fun onAgreementClick() = router.navigateTo(Screens.SigningAgreements)

    fun onAdditionalServiceDetailsClick() = router.navigateTo(Screens.AdditionalServices)

    fun onSolvencyRatingClick() = offer?.let { router.navigateTo(Screens.SolvencyRating(it.loanId)) }

    fun showChangeIssueMethodFragment() = router.navigateTo(Screens.ChangeIssueMethod)

    fun showCalculatorFragment() = viewState.showCalculator(true)

    fun setAgreementChecked(checked: Boolean) {
        agreementChecked = checked
    }

    /** The customer ticked or cleared the box: the server keeps the acceptance. */
    fun onAgreementCheckboxClick() {
        api.acceptDocuments(mapOf("accepted" to agreementChecked)).then(get<Gson>(), { viewState.u(R.string.error_something_went_wrong) }) {}
    }

    /** The calculator's new amount and term: the offer is priced anew. */
    fun onContinueClick(result: com.microsoft.clarity.td.a) {
        viewState.showCalculator(false)
        viewState.M2(true)
        api.recalculate(mapOf("amount" to result.a, "term" to result.b)).then(get<Gson>(), { errors ->
            viewState.M2(false)
            errors?.values?.flatten()?.firstOrNull()?.let { viewState.X0(it) } ?: viewState.A2(null)
        }) { load() }
    }

    /** Sign: the code is sent by SMS and its screen opens; the agreement must be accepted first. */
    fun onSignClick() {
        val amount = offer?.amount ?: return
        if (!agreementChecked) return viewState.u(R.string.sign_loan_agreement_needed)
        viewState.M2(true)
        api.sendSigningCode().then(get<Gson>(), { errors ->
            viewState.M2(false)
            errors?.values?.flatten()?.firstOrNull()?.let { viewState.X0(it) } ?: viewState.A2(null)
        }) {
            viewState.M2(false)
            router.navigateTo(Screens.SigningSms(amount.toFloat()))
        }
    }
}
