/*
 * Checks two things for the signed-in customer seeded by ProfileTestBase: the rating dialog that
 * the loan-signing success screen opens, and the choice of a saved card for the payout. rating()
 * launches the app, sends the Koin-provided Router straight to the success screen, and returns
 * that screen together with its RatingDialogFragment once the dialog has a view; rate() sets the
 * stars and submits. The rating tests read the activity the app started, the feedback the server
 * stored, and the asksAgain preference flag. The card test drives the cards list and reads the
 * payout card the server recorded.
 */
package robot.zaimer.ru.cabinet.profile

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import finance.robo.android.bankcards.flow.CardsListFragment
import finance.robo.android.rateapp.ui.RateInfoDialog
import finance.robo.android.rateapp.ui.RatingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.CabinetFragment
import robot.zaimer.ru.cabinet.loans.newloan.methods.card.RuBankCardsFragment
import robot.zaimer.ru.cabinet.loans.newloan.signing.SuccessSigningLoanOfferFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.server.SavedCard
import robot.zaimer.ru.screen
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class RatingAndPayoutCardTest : ProfileTestBase() {

    /** The success screen of a signed loan, as the signing opens it, with its rating dialog. */
    private fun rating(): Pair<SuccessSigningLoanOfferFragment, RatingDialogFragment> {
        // Unlike profile(), this launches a new activity on every call.
        main = launchApp().get()
        waitFor { main.screen() is CabinetFragment }
        // Navigating through the app's Router opens the success screen directly, without going
        // through any signing on the server.
        GlobalContext.get().get<Router>().navigateTo(Screens.SuccessSigningLoanOffer)
        val success = shown<SuccessSigningLoanOfferFragment>()
        val dialog = success.dialog() as RatingDialogFragment
        // The dialog fragment can be attached before its view exists, and both rate() and the
        // tests look up views inside it.
        waitFor { dialog.view != null }
        return success to dialog
    }

    private fun RatingDialogFragment.rate(stars: Float) {
        requireView().findViewById<RatingBar>(R.id.ratingBar).rating = stars
        requireView().findViewById<Button>(R.id.estimateButton).performClick()
        // Idling runs whatever the click posts to the main looper, such as opening the store or
        // swapping to the review block, before the caller checks.
        ShadowLooper.idleMainLooper()
    }

    /**
     * The flag reads as true when it was never written, so asksAgain stays true until the app
     * stores false.
     */
    private val asksAgain get() = RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", 0).getBoolean("is_need_show_rate_dialog", true)

    @Test
    fun successScreenAsksOnceToRateAndAHighRatingOpensTheStore() {
        val (success, dialog) = rating()
        dialog.rate(5f)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.data.toString().startsWith("market://details?id="))
        waitFor { success.childFragmentManager.fragments.none { it is RatingDialogFragment } }
        assertFalse(asksAgain)

        // To the cabinet
        (success.requireView().findViewById<android.widget.FrameLayout>(R.id.containerButton).getChildAt(0)).performClick()
        shown<CabinetFragment>()
    }

    @Test
    fun aLowRatingAsksForTheReasonAndSendsTheReview() {
        val (success, dialog) = rating()
        // Two stars is expected to show the extended review block instead of opening the store.
        dialog.rate(2f)
        val reasons = dialog.requireView().findViewById<RadioGroup>(R.id.extendedReviewRadio)
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.extendedReviewBlock).visibility)
        (reasons.getChildAt(2) as RadioButton).performClick()
        dialog.requireView().findViewById<Button>(R.id.sendReviewButton).performClick()

        // The review is sent asynchronously, so the feedback list is awaited first, and single()
        // fails if more than one review arrived.
        waitFor { customer.profile.feedback.isNotEmpty() }
        val review = customer.profile.feedback.single()
        assertEquals(2, review["rating"].asInt)
        assertEquals("conditions", review["nameSelectedItem"].asString)
        // deviceModel arrives as a nested JSON object, and its platform field must be "android".
        assertEquals("android", review["deviceModel"].asJsonObject["platform"].asString)
        // The thank-you
        waitFor { success.childFragmentManager.fragments.any { it is RateInfoDialog } }
    }

    @Test
    fun laterClosesTheDialogAndItAsksAgain() {
        val (success, dialog) = rating()
        dialog.requireView().findViewById<Button>(R.id.showLaterButton).performClick()
        waitFor { success.childFragmentManager.fragments.none { it is RatingDialogFragment } }
        assertTrue(asksAgain)
        assertTrue(customer.profile.feedback.isEmpty())
    }

    @Test
    fun thePayoutGoesToTheChosenSavedCard() {
        // Card 7 can be chosen; card 8, with state 3, is the one the list has to refuse.
        customer.profile.cards += SavedCard(7, "220012******3456", "MIR")
        customer.profile.cards += SavedCard(8, "510000******0004", "MASTERCARD", state = 3)
        main = launchApp().get()
        waitFor { main.screen() is CabinetFragment }
        GlobalContext.get().get<Router>().navigateTo(Screens.RuBankCards)
        val cards = shown<RuBankCardsFragment>()
        waitFor { cards.childFragmentManager.findFragmentById(R.id.fragmentContainer) is CardsListFragment }
        val list = cards.childFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list is expected to hold three items for the two saved cards.
        waitFor { list.adapter!!.itemCount == 3 }
        // The RecyclerView is measured and laid out by hand at 1080 by 1920, so that
        // findViewHolderForAdapterPosition returns bound holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        // The blocked card cannot be chosen
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // Tapping the state-3 card at position 1 must leave the server's payout card unset.
        assertNull(customer.profile.payoutCard)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { main.screen() is CabinetFragment }
        // Choosing the first card stores its id 7, as a Long, and returns to the cabinet.
        assertEquals(7L, customer.profile.payoutCard)
    }
}
