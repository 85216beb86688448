/*
 * Serves as the base for a credit offer's signing-documents list with an "accept all" box. The
 * adapter's callbacks send a tapped document to the presenter and push the adapter's combined
 * state back into the box. A user's click on the box goes to the adapter. Every checked change,
 * including ones set in code, is posted to the parent fragment manager so the hosting offer can
 * react.
 */
package robot.zaimer.ru.cabinet.loans.newloan.creditoffer

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration as m
import com.microsoft.clarity.on.d
import finance.robo.android.documents.entity.Document
import finance.robo.android.documents.ui.ABaseDocumentsFragment
import kotlinx.android.synthetic.main.fragment_signing_documents.*
import robot.zaimer.ru.R

abstract class ACreditOfferDocumentsFragment<PRESENTER : com.microsoft.clarity.fg.a> : ABaseDocumentsFragment() {
    abstract override val presenter: PRESENTER

    /**
     * Built at construction, but the lambdas read presenter and the box only when invoked. They
     * must therefore fire only after injection and view creation.
     */
    private val documentsAdapter = d().apply {
        f = { doc: Document, _: Int ->
            presenter.n = doc
            presenter.r()
        }

        g = { checked: Boolean ->
            checkBoxAllAgreements.isChecked = checked
        }
    }

    override val layoutResId: Int = R.layout.fragment_signing_documents

    override fun getItemDecoration(): m
        = createDividerDecoration()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getText(R.string.credit_offer_agreement_title)
        textAllAgreements.text = title

        // OnClick fires only on user taps, so boxes set in code (from g or J0) are not pushed back
        // into the adapter. The checked-change listener fires on every change, so the parent hears
        // both kinds.
        checkBoxAllAgreements.setOnClickListener { documentsAdapter.h(checkBoxAllAgreements.isChecked) }
        // the offer hosting this screen learns the state of the box
        checkBoxAllAgreements.setOnCheckedChangeListener { _, checked ->
            parentFragmentManager.setFragmentResult("allCheckBoxAgreementStateKey", bundleOf("allCheckBoxAgreementStateKey" to checked))
        }
    }

    /**
     * Retrying does nothing when no refresh action was supplied.
     */
    override fun A2(refresh: (() -> Unit)?) {
        showMessageWithRepeat(R.string.documents_loading_failed) { refresh?.invoke() }
    }

    /**
     * Once super has bound the new list, the box mirrors allAccepted(), so a single unaccepted
     * document leaves it unchecked.
     */
    override fun J0(items: List<Document>, animate: Boolean) {
        super.J0(items, animate)
        checkBoxAllAgreements.isChecked = documentsAdapter.allAccepted()
    }

    override fun createAdapter() = documentsAdapter
}
