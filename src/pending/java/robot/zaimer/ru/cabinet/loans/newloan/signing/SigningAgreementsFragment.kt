package robot.zaimer.ru.cabinet.loans.newloan.signing

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.o_2

import finance.robo.android.documents.entity.Document
import finance.robo.android.documents.ui.ABaseDocumentsFragment

import adapters.BaseRecyclerAdapter

import events.AgreementsAcceptedEvent

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_check_documents.*

import loansigning.SigningAgreementsPresenter
import loansigning.SigningDocumentsAdapter

import robot.zaimer.ru.R

class SigningAgreementsFragment : ABaseDocumentsFragment() {

    companion object

    @Inject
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
            getRecyclerView().smoothScrollToPosition(position)
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_check_documents

    override fun getAdapter(): BaseRecyclerAdapter = adapter

    override fun getEmptyView(): o_2 = defaultEmptyView()

    override fun showLoadingError() {
        showErrorWithRetry(R.string.documents_loading_failed) { presenter.loadDocuments() }
    }

    override fun signAgreements(): Boolean? {
        presenter.apply {
            val documents = adapter.currentList
            launch(false, block = { acceptDocuments(documents) })
            // A document with null isAccepted counts as accepted; the conditions document is left
            // out, so it can stay unaccepted and still give true.
            agreementsResult.send(
                AgreementsAcceptedEvent(
                    documents
                        // the conditions document does not count towards the result
                        .filter { document -> document.type != "agreements_condition" }
                        .none { it.isAccepted == false }
                )
            )
            router.exit()
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(toolbar = toolbar, true)
        // Reads isChecked after the click has toggled it, so every document takes the new state.
        agreeAllCheckbox.setOnClickListener { adapter.setAllAccepted(agreeAllCheckbox.isChecked) }
    }

    override fun onDocumentsLoaded(data: List<Document>, refreshed: Boolean) {
        super.onDocumentsLoaded(data, refreshed)
        // An empty list leaves the box checked; null counts as accepted, and here the conditions
        // document counts too.
        val isChecked = data.none { it.isAccepted == false }
        agreeAllCheckbox.isChecked = isChecked

    }

}
