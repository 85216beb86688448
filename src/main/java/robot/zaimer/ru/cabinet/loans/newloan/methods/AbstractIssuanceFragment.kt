/*
 * Base screen for issuing a loan by one payment method, read from the fragment arguments. It
 * builds the presenter with that method, sets up a snapping collapsing header and toolbar, and
 * adds a subclass's content view. The one visible button sends the subclass's issue details to the
 * presenter. As the IssuanceView, it fills in the loan sum, the period and the method logo, and
 * puts error messages on content fields by tag.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import finance.robo.android.core.base.AFragment
import formatting.formatDays
import formatting.formatMoney
import formatting.logoResId
import issuance.IssuancePresenter
import issuance.IssuanceView
import kotlinx.android.synthetic.main.fragment_issuance.*
import kotlinx.android.synthetic.main.layout_loan_header_type1.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.IssueDetailsDTO
import robot.zaimer.ru.dto.PaymentIssueMethodDTO

abstract class AbstractIssuanceFragment : AFragment(), IssuanceView {

    @InjectPresenter
    lateinit var presenter: IssuancePresenter

    /**
     * Moxy calls this to create the presenter, so the arguments must already hold the method, or
     * issueMethod throws.
     */
    @ProvidePresenter
    fun providePresenter() = IssuancePresenter(issueMethod)

    abstract val titleResId: Int
    abstract fun getContentView(): View
    /**
     * Called on each button tap, so it reads the fields as they stand then.
     */
    abstract fun getIssueDetails(): IssueDetailsDTO

    /**
     * Defaults to titleResId, and subclasses may override it.
     */
    open fun getTitleRes(): Int = titleResId

    fun requireIssueMethod(): PaymentIssueMethodDTO = issueMethod

    /**
     * Read again on each access; a missing argument, or one of another type, throws instead of
     * returning null.
     */
    val issueMethod: PaymentIssueMethodDTO
        get() = (arguments?.getParcelable("AbstractIssuanceActivity.KEY_ISSUE_METHOD") as? PaymentIssueMethodDTO)
                ?: throw IllegalStateException("Use newInstance for start fragment")

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_issuance, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(getTitleRes())
        setupToolbar(toolbar, true)

        // Clearing first keeps a single header layout even if loanHeader already has children.
        loanHeader.removeAllViews()
        loanHeader.addView(View.inflate(fragmentContext, R.layout.layout_loan_header_type1, null))

        // Snap the collapsing header and the toolbar when scrolling stops
        val collapsingToolbarParams = collapsingToolbar.layoutParams
        // The flags are set only when the parent is an AppBarLayout, and assigning the params back
        // applies them.
        if (collapsingToolbarParams is AppBarLayout.LayoutParams) {
            collapsingToolbarParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            collapsingToolbar.layoutParams = collapsingToolbarParams
        }
        val toolbarParams = toolbar.layoutParams
        if (toolbarParams is AppBarLayout.LayoutParams) {
            toolbarParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            toolbar.layoutParams = toolbarParams
        }
        // Only button2 is used on this screen.
        button1.visibility = View.GONE

        button2.setText(R.string.pay_next_button_text)
        button2.setOnClickListener { presenter.showUsingAlfaDialog(getIssueDetails()) }

        // The content view is made once here; subclasses may build a new view on each call.
        content.addView(getContentView())
    }

    override fun updateLoanInfo(sum: Int, periodDays: Int) {
        val currency = getString(R.string.rur)
        // periodDays goes through formatDays and then into the period template.
        loanPeriod.text = fragmentContext.getString(R.string.loan_period_days_template, periodDays.formatDays(fragmentContext))
        loanSum.text = sum.formatMoney(currency)
        logo.setImageResource(issueMethod.logoResId())
    }

    /** Each message goes under the content's field tagged with its key; the rest are shown as a message. */
    override fun showDetailsErrors(details: Map<String, List<String>>) {
        // A tagged EditText shows only the first message, and an empty list clears its error;
        // without such a field, all messages go to X0 joined by newlines.
        details.forEach { (key, messages) ->
            content.findViewWithTag<android.widget.EditText>(key)?.setError(messages.firstOrNull()) ?: X0(messages.joinToString("\n"))
        }
    }

    /** Only a wallet's form shows the phone. */
    override fun setPhone(phone: String) = Unit
}
