/*
 * Checks the product-choice screen, and the card-scoring screen that follows choosing the card,
 * against a LenderServer started with one signed-in customer before each test. Each test first
 * puts the customer into a stage on the server with putIntoChoiceProduct or putIntoCardScoring,
 * then launches the app and waits with waitRunning for the matching screen. product() finds a
 * product row by its title in the list's adapter and scrolls it into view. The assertions read the
 * UI as well as the server's state: the scoring record from scoringOf and the per-path call
 * counters in calls.
 */
package robot.zaimer.ru.choiceproduct

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import robot.zaimer.ru.R
import robot.zaimer.ru.cardscoring.CardScoringFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.putIntoCardScoring
import robot.zaimer.ru.server.putIntoChoiceProduct
import robot.zaimer.ru.server.scoringOf
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitRunning

@RunWith(RobolectricTestRunner::class)
class ChoiceProductTest {

    private lateinit var server: LenderServer
    private lateinit var token: String

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        token = server.addCustomer("+79001234567")
        signIn(token)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The product rows are looked up by title, not by position, so the order the server sends them
     * in does not matter.
     */
    private fun MainActivity.product(title: String): RecyclerView.ViewHolder {
        val list = findViewById<RecyclerView>(R.id.recyclerProducts)
        val adapter = list.adapter as com.microsoft.clarity.po.a
        // The adapter may still be empty at launch, so the title is awaited before its index is
        // taken.
        waitRunning { adapter.items.any { it.title == title } }
        val position = adapter.items.indexOfFirst { it.title == title }
        list.scrollToPosition(position)
        // After scrollToPosition the holder exists only once a layout pass has run, so it is
        // awaited rather than read straight away.
        waitRunning { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun productsFromTheServerAndTheChoiceMovesTheApplicationOn() {
        server.putIntoChoiceProduct(token)
        // With an income of 80000, the card's row must show a limit of 160000, which is twice that
        // income.
        server.customers[token]!!.registrationData.income = 80000
        val main = launchApp().get()
        waitRunning { main.screen() is ChoiceProductFragment }
        val card = main.product("Кредитная карта")
        // the card's limit follows the income of the customer's finance data
        assertEquals("до 160000 ₽", card.itemView.findViewById<TextView>(R.id.amount).text.toString())
        // Three products are expected in the list.
        assertEquals(3, main.findViewById<RecyclerView>(R.id.recyclerProducts).adapter!!.itemCount)
        // the card's details open in a sheet that closes again
        card.itemView.findViewById<Button>(R.id.buttonDetails).performClick()
        val screen = main.screen() as ChoiceProductFragment
        waitRunning { screen.childFragmentManager.fragments.any { it is CardDetailsBottomSheet } }
        val sheet = screen.childFragmentManager.fragments.first { it is CardDetailsBottomSheet } as CardDetailsBottomSheet
        sheet.dialog!!.findViewById<android.view.View>(R.id.imageClose).performClick()
        waitRunning { screen.childFragmentManager.fragments.none { it is CardDetailsBottomSheet } }
        main.product("Заём до зарплаты").itemView.findViewById<Button>(R.id.buttonChoose).performClick()
        // Choosing the payday loan must store "pdl" as the scoring's product and reach at least
        // two milestone calls.
        waitRunning { server.scoringOf(token).product == "pdl" }
        waitRunning { server.calls["/api/milestone"]!!.get() >= 2 }
    }

    @Test
    fun theCardGoesThroughCardScoring() {
        server.putIntoChoiceProduct(token)
        val main = launchApp().get()
        waitRunning { main.screen() is ChoiceProductFragment }
        main.product("Кредитная карта").itemView.findViewById<Button>(R.id.buttonChoose).performClick()
        waitRunning { main.screen() is CardScoringFragment }
        // Choosing the card must record on the server when card scoring started.
        assertTrue(server.scoringOf(token).cardScoringStartedAt != null)
    }

    @Test
    fun cardScoringShowsFactsAndEndsOnTheNextStep() {
        server.putIntoCardScoring(token)
        server.customers[token]!!.registration.name = mapOf("firstName" to "Анна")
        server.scoringOf(token).durationMillis = 2000
        val main = launchApp().get()
        waitRunning { main.screen() is CardScoringFragment }
        // The header is awaited until it starts with the first name from the registration data set
        // above.
        waitRunning { main.findViewById<TextView>(R.id.textHeader).text.startsWith("Анна") }
        // The pager is expected to hold five fact pages.
        assertEquals(5, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        main.onBackPressed()
        // A back press must leave the scoring screen in place.
        assertTrue(main.screen() is CardScoringFragment)
        val before = server.calls["/api/milestone"]!!.get()
        // Another milestone call beyond the count read just before is awaited, so the end of
        // scoring is seen as the next step reported to the server.
        waitRunning { server.calls["/api/milestone"]!!.get() > before }
    }
}
