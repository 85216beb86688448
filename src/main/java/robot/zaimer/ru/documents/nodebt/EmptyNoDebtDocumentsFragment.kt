/*
 * Inflates a fixed layout holding a take-loan button under a titled toolbar. A tap on the button
 * first posts an empty fragment result through the activity's fragment manager and only then calls
 * the presenter's onTakeLoan, so any listener on that result hears of the tap before the presenter
 * acts.
 */
package robot.zaimer.ru.documents.nodebt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.zp.c
import com.microsoft.clarity.zp.e

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class EmptyNoDebtDocumentsFragment : AFragment(), e {

    @InjectPresenter
    lateinit var presenter: c

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_empty_no_debt_documents, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain buttonTakeLoan, or setOnClickListener throws on the null lookup
        // result.
        view.findViewById<Button>(R.id.buttonTakeLoan).setOnClickListener {
            // The cabinet beneath turns to its loans tab on this result.
            requireActivity().supportFragmentManager.setFragmentResult("emptyNoDebtDocumentsNewLoanRequest", Bundle())
            presenter.onTakeLoan()
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, true)

        // The title is set after setupToolbar, so it stands over any title that call may apply.
        view.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.no_debt_documents_title)
    }
}
