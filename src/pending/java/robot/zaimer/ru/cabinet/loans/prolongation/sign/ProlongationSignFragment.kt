package robot.zaimer.ru.cabinet.loans.prolongation.sign

import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ge.c
import com.microsoft.clarity.oj.k
import com.microsoft.clarity.zn.e
import com.microsoft.clarity.zn.f
import com.microsoft.clarity.zn.g
import com.microsoft.clarity.zn.i
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

/**
 * Agreement step of a prolongation. Continue is enabled only while the agreement checkbox is
 * checked.
 */
class ProlongationSignFragment : AFragment(), i {

    lateinit var presenter: g

    /**
     * prolongation_agree_text must be a styled string resource, because getText is cast to
     * SpannedString and a plain string fails the cast.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            setupToolbar(toolbar, true)
            setToolbarTitle(R.string.prolongation_title)
        }

        (getText(R.string.prolongation_agree_text) as SpannedString).let { text ->
            requireView().findViewById<TextView>(R.id.textAgree).let { textView ->
                com.microsoft.clarity.tt.a.a(textView, text) { _ ->
                    val signPresenter = presenter
                    // A tap on the agreement text does nothing until the presenter holds
                    // documents.
                    signPresenter.documents?.let { documents ->
                        k.U(documents)?.let { document ->
                            com.microsoft.clarity.ed.e.b.e(
                                signPresenter, false, null,
                                e(signPresenter, document, null),
                                f(signPresenter),
                                null, null, 50, null
                            )
                        }
                    }
                }
            }
        }

        requireView().findViewById<Button>(R.id.buttonContinue).setOnClickListener {
            presenter.onContinueClick()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prolongation_sign, container, false)
    }

    /**
     * Returns null once the view is gone, so progress updates after that have nowhere to show.
     */
    override fun getProgressView(): View? {
        return view?.findViewById<FrameLayout>(R.id.progressLayout)
    }

    override fun setContinueEnabled(enabled: Boolean) {
        requireView().findViewById<Button>(R.id.buttonContinue).isEnabled = enabled
    }

    override fun showProlongationInfo(name: String, prolongTerm: Int, isAgree: Boolean) {
        requireView().findViewById<TextView>(R.id.textHeader).text =
                getString(R.string.prolongation_header_template, name)

        requireView().findViewById<TextView>(R.id.textMessage).text =
                getString(R.string.prolongation_message_template,
                        resources.getQuantityString(R.plurals.plurals_days, prolongTerm, prolongTerm))

        requireView().findViewById<CheckBox>(R.id.checkboxAgree).isChecked = isAgree
        // The continue button starts in the same state as the restored agreement.
        setContinueEnabled(isAgree)

        // The listener is attached after isChecked is set, so restoring the initial value does not
        // write back to the presenter. Each call replaces the previous listener.
        requireView().findViewById<CheckBox>(R.id.checkboxAgree).setOnCheckedChangeListener { _, isChecked ->
            presenter.checkedPdnAgree = isChecked
            setContinueEnabled(isChecked)
        }
    }

    override fun showDocumentLoadingFailed() {
        showMessage(getString(R.string.document_loading_failed))
    }

    override fun showDocumentSuccess(path: String, message: String, type: String) {
        showMessageWithAction(
            getString(R.string.document_loading_success_template, message),
            getString(R.string.document_open),
            c(this, path, type, 2)
        )
    }

    companion object {
        const val defaultIndex = 0
    }
}
