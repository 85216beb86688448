/*
 * Shows an error screen in the cabinet: a toolbar with no up button and a reapply button whose
 * clicks go to the Moxy-injected presenter. onCreateView inflates the layout first, and
 * onViewCreated then wires the toolbar and the button, because the synthetic view references
 * resolve only against the inflated view.
 */
package robot.zaimer.ru.cabinet.loans.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.microsoft.clarity.fn.d
import com.microsoft.clarity.fn.f

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import kotlinx.android.synthetic.main.fragment_cabinet_error.*

import robot.zaimer.ru.R

class CabinetErrorFragment : AFragment(), f {
    companion object {
        const val defaultCode = 0
    }

    @InjectPresenter
    lateinit var presenter: d

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no up button, the toolbar offers no way back from this screen.
        setupToolbar(toolbar, hasHomeAsUpEnabled = false)
        setToolbarTitle(R.string.cabinet_error_toolbar)
        buttonReapply.setOnClickListener { presenter.onReapplyClick() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cabinet_error, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
