/*
 * Shows the credit offer's documents with an "all agreements" checkbox and a linked title, passing
 * user actions to the DocumentsPresenter. One callbacks object serves as the list adapter and as
 * the exposed ListSource. Picking a document stores it on the presenter and then calls
 * onDocumentChosen, while an "all agreements checked" signal from the callbacks sets the checkbox.
 * Every change of the checkbox goes to the presenter and to the parent fragment manager as a
 * fragment result.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer.signingdocuments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import moxy.presenter.InjectPresenter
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
        // The document is stored before onDocumentChosen runs, so the presenter already holds it
        // then; the second argument is ignored.
        onDocumentSelected = { document, _ ->
            presenter.selectedDocument = document
            presenter.onDocumentChosen()
        }
        // Setting isChecked here fires the checked-change listener but not the click listener, so
        // the presenter flag and the parent result still update.
        onAllAgreementsChecked = { isChecked ->
            checkBoxAllAgreements.isChecked = isChecked
        }
    }

    override val layoutResId = R.layout.fragment_signing_documents
    /**
     * Returns the same instance the list is bound to, typed only as a ListSource.
     */
    val documentsCallbacks: ListSource<Document, *> get() = callbacks
    /**
     * The list's adapter is the callbacks object itself, made once per fragment instance.
     */
    override fun createAdapter() = callbacks

    @InjectPresenter
    override lateinit var presenter: DocumentsPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A styled resource links its styled part; a plain string links the whole title.
        val agreementTitle = getText(R.string.credit_offer_agreement_title)
        LinkSpanBinder.bindLink(textAllAgreements, agreementTitle, onLinkClick = {
            presenter.showAllAgreements()
        })

        // This runs only on a tap, after the box has toggled, so it passes the new state.
        checkBoxAllAgreements.setOnClickListener { presenter.onAllAgreementsClicked(checkBoxAllAgreements.isChecked) }
        // This runs on taps and on programmatic changes alike; the same key names both the result
        // and its bundle entry.
        checkBoxAllAgreements.setOnCheckedChangeListener { _, isChecked ->
            presenter.allAgreementsChecked = isChecked
            // the offer hosting this screen learns the state of the box
            parentFragmentManager.setFragmentResult("allCheckBoxAgreementStateKey", bundleOf("allCheckBoxAgreementStateKey" to isChecked))
        }
    }

    override fun A2(refresh: (() -> Unit)?) {
        // The retry calls refresh; when refresh is null, the retry does nothing.
        showMessageWithRepeat(R.string.documents_loading_failed) { refresh?.invoke() }
    }
}
