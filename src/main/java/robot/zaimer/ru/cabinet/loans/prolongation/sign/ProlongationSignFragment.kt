/*
 * Lets the customer read and accept the prolongation agreement for one loan and then continue. The
 * presenter g is built from the loan id in ARG_LOAN_ID. It drives this view through the i methods:
 * prolongation text, Continue enablement and document load outcomes. The agreement checkbox writes
 * its state to presenter.checkedPdnAgree and enables Continue only while it is checked. Taps on
 * the agreement text open the first document the presenter holds.
 */
package robot.zaimer.ru.cabinet.loans.prolongation.sign

import finance.robo.android.documents.ui.openDocument
import android.os.Bundle
import android.text.SpannedString
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.zn.g
import com.microsoft.clarity.zn.i
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

class ProlongationSignFragment : AFragment(), i {

    @InjectPresenter
    lateinit var presenter: g

    @ProvidePresenter
    fun providePresenter() = g(requireArguments().getLong(ARG_LOAN_ID))

    /**
     * prolongation_agree_text is a styled string resource; its underlined part opens the
     * agreement.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            setupToolbar(toolbar, true)
            setToolbarTitle(R.string.prolongation_title)
        }

        // The callback opens only the first entry of presenter.documents. It does nothing while
        // the list is null or empty.
        SpannedString(getText(R.string.prolongation_agree_text)).let { text ->
            requireView().findViewById<TextView>(R.id.textAgree).let { textView ->
                com.microsoft.clarity.tt.a.a(textView, text) { _ ->
                    presenter.documents?.let { documents ->
                        documents.firstOrNull()?.let { document -> presenter.openDocument(document) }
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

    override fun getProgressView(): View? {
        // Returns null before the view exists or after it is destroyed, instead of throwing as
        // requireView() would.
        return view?.findViewById<FrameLayout>(R.id.progressLayout)
    }

    override fun setContinueEnabled(enabled: Boolean) {
        requireView().findViewById<Button>(R.id.buttonContinue).isEnabled = enabled
    }

    override fun showProlongationInfo(name: String, prolongTerm: Int, isAgree: Boolean) {
        requireView().findViewById<TextView>(R.id.textHeader).text =
                getString(R.string.prolongation_header_template, name)

        // The plural form follows prolongTerm, so 1 and 30 can pick different quantity strings,
        // each with the number inserted.
        requireView().findViewById<TextView>(R.id.textMessage).text =
                getString(R.string.prolongation_message_template,
                        resources.getQuantityString(R.plurals.plurals_days, prolongTerm, prolongTerm))

        // On the first call, the box is checked before any listener exists, so restoring isAgree
        // does not write back to the presenter. A later call would trigger the listener left by
        // the earlier call.
        requireView().findViewById<CheckBox>(R.id.checkboxAgree).isChecked = isAgree
        setContinueEnabled(isAgree)

        // Each call replaces the previous listener, so presenter.checkedPdnAgree and the Continue
        // button always follow the box together.
        requireView().findViewById<CheckBox>(R.id.checkboxAgree).setOnCheckedChangeListener { _, isChecked ->
            presenter.checkedPdnAgree = isChecked
            setContinueEnabled(isChecked)
        }
    }

    override fun showDocumentLoadingFailed() {
        X0(getString(R.string.documents_loading_failed))
    }

    override fun showDocumentSuccess(path: String, message: String, type: String) {
        K3(
            getString(R.string.documents_loading_success_template, message),
            getString(R.string.documents_open_button_text)
        ) {
            // Runs only when this lambda is invoked, and opens the document at path with its type
            // and a null second argument.
            openDocument(path, null, type)
        }
    }

    companion object {
        const val defaultIndex = 0
        /**
         * This key must match the one used when building the arguments, because providePresenter
         * reads the loan id from it.
         */
        const val ARG_LOAN_ID = "arg_loan_id"
    }
}
