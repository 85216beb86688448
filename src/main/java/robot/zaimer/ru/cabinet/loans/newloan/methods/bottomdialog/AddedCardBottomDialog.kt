/*
 * Bottom sheet shown after a card is added: its Moxy presenter is built from the card Parcelable
 * in the arguments, and f3 fills the logo and title. Pressing continue hands a block to
 * presenter.onContinue, and that block posts CARD under select_method_request to the parent
 * fragment manager and then closes the sheet.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.bottomdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.qn.d
import com.microsoft.clarity.qn.f
import finance.robo.android.core.base.ABottomSheetDialogFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.dialog_card_added.*
import robot.zaimer.ru.R

class AddedCardBottomDialog : ABottomSheetDialogFragment(), f {

    @InjectPresenter
    lateinit var presenter: d

    @ProvidePresenter
    fun providePresenter() = d(requireArguments().getParcelable(ARG_CARD)!!)

    companion object {
        const val DEFAULT_INDEX = 0
        const val ARG_CARD = "added_card"
    }

    override fun f3(logoRes: Int, titleText: String) {
        logo.setImageResource(logoRes)
        title.text = titleText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments

        // Without arguments the continue button gets no listener.
        if (arguments != null) {
            btnContinueWithCard.setOnClickListener {
                presenter.onContinue {
                    parentFragmentManager.setFragmentResult(
                        "select_method_request",
                        androidx.core.os.bundleOf("select_method_result" to com.microsoft.clarity.bq.e.CARD)
                    )
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_card_added, container, false)
    }

}
