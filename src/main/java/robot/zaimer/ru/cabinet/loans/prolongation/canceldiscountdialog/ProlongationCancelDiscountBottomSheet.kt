/*
 * Shows a bottom sheet with an HTML message from the "message" argument, a close icon and two
 * buttons. The two buttons publish a Boolean fragment result under "cancel_discount_request" and
 * then close the sheet. The close icon closes it with no result, so a listener on that key hears
 * nothing. The sheet opens fully expanded rather than at its peek height.
 */
package robot.zaimer.ru.cabinet.loans.prolongation.canceldiscountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.text.parseAsHtml
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import finance.robo.android.core.base.ABottomSheetDialogFragment
import robot.zaimer.ru.R

class ProlongationCancelDiscountBottomSheet : ABottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun sendResult(result: Boolean) {
        // A caller listening on "cancel_discount_request" reads the choice from
        // "cancel_discount_result": true from the positive button and false from the negative one.
        // The result is set before close() runs.
        setFragmentResult("cancel_discount_request", bundleOf("cancel_discount_result" to result))
        close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The message is parsed as HTML, so tags in it are rendered as styling. Without the
        // argument, the layout's own text stays.
        arguments?.getString("message")?.let {
            requireView().findViewById<TextView>(R.id.textMessage).text = it.parseAsHtml()
        }

        requireView().findViewById<AppCompatImageView>(R.id.imageClose).setOnClickListener {
            close()
        }

        requireView().findViewById<Button>(R.id.buttonPositive).setOnClickListener {
            sendResult(true)
        }

        requireView().findViewById<Button>(R.id.buttonNegative).setOnClickListener {
            sendResult(false)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The view is inflated against the container for layout parameters but is not attached to
        // it, because the fragment attaches it.
        return inflater.inflate(R.layout.bottom_sheet_notification, container, false)
    }

    companion object {
        const val defaultIndex = 0
    }
}
