/*
 * Shows the Golden Crown payout method by inflating a fixed content layout. It then turns the
 * shared button row into a vertical stack whose first button searches for service points in a map
 * app. getIssueDetails returns the method with no extra data. onViewCreated must call super first,
 * because the buttons and container it changes belong to the view that the base class builds.
 */
package robot.zaimer.ru.cabinet.loans.newloan.methods.goldencrown

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.methods.AbstractIssuanceFragment
import robot.zaimer.ru.dto.IssueDetailsDTO

class GoldenCrownIssueFragment : AbstractIssuanceFragment() {

    override val titleResId: Int = R.string.pay_golden_crown_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // button1 starts hidden or unlabeled in the shared layout. It is shown here and given the
        // service-points label.
        requireView().findViewById<Button>(R.id.button1).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.button1)
            .setText(R.string.pay_service_points_button_text)
        // The query is URI-encoded so spaces and non-ASCII text survive in the geo URI. The 0,0
        // centre with q= asks the map app to search rather than open a fixed point.
        requireView().findViewById<Button>(R.id.button1).setOnClickListener {
            // the points are found by the phone's map app
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0?q=" + android.net.Uri.encode(getString(R.string.pay_golden_crown_points_query)))))
        }
        // A vertical container and full-width, wrap-height buttons stack both buttons one above
        // the other instead of sharing a row.
        requireView().findViewById<LinearLayout>(R.id.buttonsContainer).orientation =
            LinearLayout.VERTICAL
        requireView().findViewById<Button>(R.id.button1).layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

        requireView().findViewById<Button>(R.id.button2).layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    override fun getContentView(): View {
        return View.inflate(fragmentContext, R.layout.content_pay_golden_crown, null)
    }

    /**
     * Empty data: the selected issueMethod alone describes this choice.
     */
    override fun getIssueDetails(): IssueDetailsDTO {
        return IssueDetailsDTO(
            issueMethodDTO = issueMethod,
            data = mapOf()
        )
    }
}
