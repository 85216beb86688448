package robot.zaimer.ru.cabinet.loans.newloan.creditoffer

import android.os.Bundle
import android.text.SpannedString
import android.view.View
import androidx.recyclerview.widget.m
import com.microsoft.clarity.ln.b
import com.microsoft.clarity.n7.c
import com.microsoft.clarity.on.d
import com.microsoft.clarity.rd.e
import finance.robo.android.documents.entity.Document
import finance.robo.android.documents.ui.ABaseDocumentsFragment
import kotlinx.android.synthetic.main.fragment_signing_documents.*
import robot.zaimer.ru.R

abstract class ACreditOfferDocumentsFragment<PRESENTER : com.microsoft.clarity.fg.a> : ABaseDocumentsFragment() {
    abstract override val presenter: PRESENTER

    /**
     * Built once per fragment instance, so the adapter outlives view recreation; its callbacks
     * reach the presenter and checkbox only when invoked.
     */
    private val documentsAdapter = d().apply {
        // The document must be stored on the presenter before r() runs, so r() works on the tapped
        // item.
        f = { doc: Document, _: Int ->
            presenter.n = doc
            presenter.r()
        }

        // Setting isChecked fires the checked-change listener set in onViewCreated when the state
        // actually changes.
        g = { checked: Boolean ->
            checkBoxAllAgreements.isChecked = checked
        }
    }

    override val layoutResId: Int = R.layout.fragment_signing_documents

    override val itemDecoration: m
        get() = createDividerDecoration()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast holds only while the string resource carries styling; a plain string comes back
        // as String and the cast throws.
        val title = getText(R.string.credit_offer_agreement_title) as SpannedString
        com.microsoft.clarity.tt.a.a(textAllAgreements, title, b(this))

        // The click listener fires on user taps only; the checked-change listener also fires on
        // changes made in code.
        checkBoxAllAgreements.setOnClickListener(e(this, 15))
        checkBoxAllAgreements.setOnCheckedChangeListener(com.microsoft.clarity.ln.a(this, 0))
    }

    override fun onLoadFailed() {
        showError(R.string.documents_loading_failed, c(this, 19))
    }

    override fun createAdapter() = documentsAdapter
}
