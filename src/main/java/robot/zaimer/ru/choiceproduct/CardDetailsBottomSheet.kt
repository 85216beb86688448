/*
 * Shows the card details layout as a bottom sheet, and its one wired action is the close image,
 * which dismisses the sheet.
 */
package robot.zaimer.ru.choiceproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import finance.robo.android.core.base.ABottomSheetDialogFragment
import kotlinx.android.synthetic.main.bottom_sheet_card_details.*
import robot.zaimer.ru.R

class CardDetailsBottomSheet: ABottomSheetDialogFragment() {

    companion object {
        const val defaultPosition = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set here rather than in onCreateView because the synthetic imageClose
        // reference needs the inflated view.
        imageClose.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.bottom_sheet_card_details, container, false)

    override fun onDestroyView() {
        // Does nothing beyond the base class teardown.
        super.onDestroyView()
    }
}
