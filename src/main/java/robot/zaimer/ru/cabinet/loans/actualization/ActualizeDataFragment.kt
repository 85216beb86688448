package robot.zaimer.ru.cabinet.loans.actualization

import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.cq.k
import com.microsoft.clarity.xm.j
import com.microsoft.clarity.xm.l

import finance.robo.android.core.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText

import robot.zaimer.ru.R
import robot.zaimer.ru.ui.NoticeView
import moxy.presenter.InjectPresenter
import finance.robo.android.documents.ui.openDocument

class ActualizeDataFragment : AFragment(), l {

    @InjectPresenter
    lateinit var presenter: j

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_actualize_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar))
        setToolbarTitle(R.string.actualize_data_title)
        // Wrapped, as getText gives a SpannedString only when the resource carries markup.
        val message = SpannedString(getText(R.string.actualize_data_notice_message))
        val noticeView = requireView().findViewById<NoticeView>(R.id.noticeView)
        val linkClickListener = { _: String -> presenter.openDocument() }
        // The message TextView is looked up inside the notice view's own view, not from the
        // fragment root.
        val textMessage = noticeView.findViewById<TextView>(R.id.textMessage)
        com.microsoft.clarity.tt.a.a(textMessage, message, linkClickListener)
        requireView().findViewById<Button>(R.id.buttonContinue)
            .setOnClickListener {
                val income = requireView().findViewById<InputEditText>(R.id.editTextIncomeAmount)
                income.text.toString().toIntOrNull()?.takeIf { it > 0 }?.let { presenter.save(it) }
                    ?: income.setError(getString(R.string.actualize_data_income_error))
            }
    }

    override fun N0(data: k) {
        // This overwrites whatever is in the income field with data.a as text, so anything already
        // typed is lost.
        requireView().findViewById<InputEditText>(R.id.editTextIncomeAmount).setText(data.a.toString())
    }

    /**
     * The toast text is filled with the document name, and path and url go to the toast action.
     */
    override fun a(path: String, name: String?, url: String?) {
        val message = getString(R.string.document_loading_success_template, name)
        val actionText = getString(R.string.document_open)
        K3(message, actionText) { openDocument(path, url) }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
