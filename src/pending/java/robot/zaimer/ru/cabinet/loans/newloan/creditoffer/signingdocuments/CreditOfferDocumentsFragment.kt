package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.signingdocuments

import android.os.Bundle
import android.text.SpannedString
import android.view.View
import androidx.recyclerview.widget.o_2
import documentlist.ListSource
import finance.robo.android.documents.entity.Document
import finance.robo.android.documents.ui.ABaseDocumentsFragment
import kotlinx.android.synthetic.main.fragment_signing_documents.*
import offerdocuments.DocumentsCallbacks
import offerdocuments.DocumentsPresenter
import robot.zaimer.ru.R
import textlinks.LinkSpanBinder

class CreditOfferDocumentsFragment : ABaseDocumentsFragment() {

    private val callbacks = DocumentsCallbacks().apply {
        onDocumentSelected = { document, _ ->
            presenter.selectedDocument = document
            presenter.onDocumentChosen()
        }
        // Setting the checkbox in code fires its OnCheckedChangeListener, which updates
        // presenter.allAgreementsChecked, but not its OnClickListener, so onAllAgreementsClicked
        // is not called.
        onAllAgreementsChecked = { isChecked ->
            checkBoxAllAgreements.isChecked = isChecked
        }
    }

    override val layoutResId = R.layout.fragment_signing_documents
    override val documentsCallbacks: ListSource<Document, *> get() = callbacks
    /**
     * Each read calls createDocumentsAdapter again instead of returning a stored adapter.
     */
    override val documentsAdapter: o_2 get() = createDocumentsAdapter()

    override lateinit var presenter: DocumentsPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The resource must carry styling spans; a plain string comes back as String and this cast
        // throws.
        val agreementTitle = getText(R.string.credit_offer_agreement_title) as SpannedString
        LinkSpanBinder.bindLink(textAllAgreements, agreementTitle, onLinkClick = {
            presenter.showAllAgreements()
        })

        // CompoundButton toggles before calling onClick, so this passes the new state; only user
        // taps reach it.
        checkBoxAllAgreements.setOnClickListener { presenter.onAllAgreementsClicked(checkBoxAllAgreements.isChecked) }
        checkBoxAllAgreements.setOnCheckedChangeListener { _, isChecked ->
            presenter.allAgreementsChecked = isChecked
        }
    }

    override fun showLoadingError() {
        showError(R.string.documents_loading_failed) { presenter.loadDocuments() }
    }
}
