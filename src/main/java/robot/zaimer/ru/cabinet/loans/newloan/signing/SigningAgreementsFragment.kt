package robot.zaimer.ru.cabinet.loans.newloan.signing

import android.os.Bundle
import android.view.View

import finance.robo.android.documents.entity.Document
import finance.robo.android.documents.ui.ABaseDocumentsFragment

import events.AgreementsAcceptedEvent

import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_check_documents.*

import loansigning.SigningAgreementsPresenter
import loansigning.SigningDocumentsAdapter

import robot.zaimer.ru.R

class SigningAgreementsFragment : ABaseDocumentsFragment() {

    companion object

    @InjectPresenter
    override lateinit var presenter: SigningAgreementsPresenter

    /**
     * The callbacks read presenter and views only when invoked, so they must fire after injection
     * and view creation.
     */
    private val adapter = SigningDocumentsAdapter().apply {
        onDocumentSelected = { document, _ ->
            presenter.selectedDocument = document
            presenter.openSelectedDocument()
        }
        setAgreeAllChecked = { checked ->
            agreeAllCheckbox.isChecked = checked
        }
        scrollToPosition = { position ->
            recyclerView.smoothScrollToPosition(position)
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_check_documents

    override fun createAdapter() = adapter

    override fun A2(refresh: (() -> Unit)?) {
        showMessageWithRepeat(R.string.documents_loading_failed) { refresh?.invoke() }
    }

    override fun onBackPressed(): Boolean? {
        presenter.apply {
            val documents = adapter.currentList
            // A document with null isEnabled counts as accepted; the conditions document is left
            // out, so it can stay unaccepted and still give true.
            val accepted = documents
                // the conditions document does not count towards the result
                .filter { document -> document.type != "agreements_condition" }
                .none { it.isEnabled == false }
            // the result goes out and the screen closes once the server has the acceptance
            acceptDocuments(documents, accepted) {
                agreementsResult.send(AgreementsAcceptedEvent(accepted))
                router.exit()
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(toolbar = toolbar, true)
        // Reads isChecked after the click has toggled it, so every document takes the new state.
        agreeAllCheckbox.setOnClickListener { adapter.setAllAccepted(agreeAllCheckbox.isChecked) }
    }

    override fun J0(data: List<Document>, refreshed: Boolean) {
        super.J0(data, refreshed)
        // An empty list leaves the box checked; null counts as accepted, and the conditions
        // document does not count, as on leaving.
        val isChecked = data.filter { it.type != "agreements_condition" }.none { it.isEnabled == false }
        agreeAllCheckbox.isChecked = isChecked

    }

}
