package robot.zaimer.ru.cabinet.loans.decline.declinewithouturl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.microsoft.clarity.an.e

import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter

import robot.zaimer.ru.R

class LoanDeclinedWithoutUrlFragment : AFragment(), e {

    @InjectPresenter
    lateinit var presenter: com.microsoft.clarity.an.LoanDeclinedWithoutUrlPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)

    /**
     * The toolbar and all texts are set only here, not in onViewCreated, so the screen keeps its
     * layout defaults until B1 runs. requireView throws if the view is not created yet.
     */
    override fun B1(userName: String) {
        initToolbar(requireView().findViewById<Toolbar>(R.id.toolbar), false)
        setToolbarTitle(R.string.cabinet_loans_title)
        requireView().findViewById<TextView>(R.id.title).text =
            getString(R.string.scoring_decline_title, userName)
        requireView().findViewById<TextView>(R.id.text).text =
            getString(R.string.scoring_decline_without_url_body)
        requireView().findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_stop)
    }
}
