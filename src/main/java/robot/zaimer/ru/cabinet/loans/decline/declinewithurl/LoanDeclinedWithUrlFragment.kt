package robot.zaimer.ru.cabinet.loans.decline.declinewithurl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.bn.c
import com.microsoft.clarity.bn.g

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class LoanDeclinedWithUrlFragment : AFragment(), g {

    @InjectPresenter
    lateinit var presenter: c

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_loan_declined_with_url, container, false)

    /**
     * Only the title is set here, and it includes the user name. requireView throws if this is
     * called before the view exists or after it is destroyed.
     */
    override fun J1(userName: String) {
        requireView().findViewById<TextView>(R.id.textTitle).text =
            getString(R.string.scoring_decline_title, userName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and button are set up here when the view is created, independent of J1.
        initToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), false)
        setToolbarTitle(R.string.cabinet_loans_title)
        requireView().findViewById<Button>(R.id.buttonGetMoney)
            .setOnClickListener { presenter.onGetMoneyClick() }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
