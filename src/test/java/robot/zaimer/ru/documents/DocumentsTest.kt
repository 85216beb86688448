/*
 * Checks a signed-in customer's document screens: the documents menu with its agreement and
 * reporting tabs, a loan's own documents, and the no-debt certificates with their empty state.
 * start seeds the server's customer record through the setup lambda before signing in and
 * launching, so the app's first requests already see the loans, payments and reports. open issues
 * a Screens command on the app's Koin router, and shown waits for the resulting fragment's view.
 * clickRow forces a layout so that a row's view holder exists to be clicked. Downloads are
 * verified by files appearing in the application's cache directory.
 */
package robot.zaimer.ru.documents

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import robot.zaimer.ru.cabinet.loans.detail.LoanDetailsFragment
import robot.zaimer.ru.cicerone.Screens
import robot.zaimer.ru.documents.agreements.AgreementsFragment
import robot.zaimer.ru.documents.nodebt.EmptyNoDebtDocumentsFragment
import robot.zaimer.ru.documents.nodebt.NoDebtDocumentsFragment
import robot.zaimer.ru.documents.reporting.ReportingFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.Payment
import robot.zaimer.ru.signIn
import robot.zaimer.ru.startscreen.MainActivity
import robot.zaimer.ru.waitFor
import ru.terrakok.cicerone.Router

/** The profile's documents screens, opened as its menu opens them (Screens entries on the app's router). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class DocumentsTest {

    private lateinit var server: LenderServer
    /**
     * The server-side record the test seeded, kept so tests can read back values the server
     * generated, such as the loan id.
     */
    private lateinit var customer: LenderServer.Customer
    private lateinit var main: MainActivity

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
    }

    @After
    fun stopServer() = server.stop()

    private fun start(setup: LenderServer.Customer.() -> Unit) {
        val token = server.addCustomer("79990000016")
        // addCustomer has just created this entry, so the lookup is non-null; apply runs the setup
        // on the record and returns it.
        customer = server.customers[token]!!.apply(setup)
        signIn(token)
        main = launchApp().get()
    }

    private fun open(screen: ru.terrakok.cicerone.android.support.SupportAppScreen) {
        GlobalContext.get().get<Router>().navigateTo(screen)
        // Idling lets the navigation command commit before the caller starts waiting for the
        // screen.
        ShadowLooper.idleMainLooper()
    }

    private inline fun <reified T : Fragment> shown(): T {
        waitFor { (main.screen() as? T)?.view != null }
        return main.screen() as T
    }

    private fun RecyclerView.clickRow(position: Int) {
        // Robolectric does not lay out these views by itself; measuring and laying out in a 1000
        // by 4000 box binds the rows. findViewHolderForAdapterPosition returns null for a row that
        // is not laid out, which the !! turns into a test failure.
        measure(0, 0); layout(0, 0, 1000, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun documentsMenuShowsTheAgreementsAndReportingTabsAndAnAgreementDownloadsWithTheSession() {
        start {
            cabinet.issued(10000.0)
            // Each report entry is a list of year, type, title and an ISO date; only the first is
            // looked for later, on the reporting tab.
            documents.reports += listOf("2026", "bki", "Передача данных в БКИ", "2026-03-01")
            documents.reports += listOf("2026", "tax", "Справка о доходах", "2026-02-01")
        }
        open(Screens.MenuDocuments)
        val menu = shown<MenuDocumentsFragment>()
        val tabs = menu.requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals("Документы", menu.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        // Both tab titles are checked in order: agreements first, then reporting.
        assertEquals(listOf("Договоры", "Отчётность"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val agreements = menu.childFragmentManager.fragments.first { it is AgreementsFragment }
        val list = agreements.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // With one issued loan the agreements list settles at three rows, and the loan's contract
        // is the third, at position 2.
        waitFor { list.adapter!!.itemCount == 3 }
        // the loan's contract is dated as the app shows dates
        val loan = customer.cabinet.loans.single()
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        // The issue date is formatted with the dd.MM.yyyy pattern, and the contract number is the
        // loan's id.
        assertEquals("Договор займа № ${loan.id} от ${loan.issueDate!!.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))}",
            list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.documentTitle).text.toString())
        // Tapping the first agreement saves a file under the cache's agreements folder; listFiles
        // is null until the folder exists, which just keeps the wait going until a file containing
        // "consent" appears.
        list.clickRow(0)
        val saved = File(RuntimeEnvironment.getApplication().cacheDir, "agreements")
        waitFor { saved.listFiles()?.any { it.readText().contains("consent") } == true }

        // the reports are dated as the agreements are
        menu.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val reports = menu.childFragmentManager.fragments.first { it is ReportingFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The reporting rows arrive asynchronously, so they are laid out again on each poll; the
        // report's ISO date shows in parentheses after its title in dd.MM.yyyy form.
        waitFor { reports.measure(0, 0); reports.layout(0, 0, 1000, 4000)
            (0 until reports.childCount).any { reports.getChildAt(it).findViewById<TextView?>(R.id.documentTitle)?.text?.toString() == "Передача данных в БКИ (01.03.2026)" } }
    }

    @Test
    fun theTwoDocumentsOfALoanDownloadToTwoFiles() {
        start { cabinet.issued(10000.0) }
        val loan = customer.cabinet.loans.single()
        open(Screens.LoanDetails(loan.id))
        // The loan's document list is a child fragment of the details screen, found by its
        // container id.
        val documents = shown<LoanDetailsFragment>().childFragmentManager.findFragmentById(R.id.fragmentDocuments)!!
        val list = documents.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        val saved = File(RuntimeEnvironment.getApplication().cacheDir, "loan_documents")
        list.clickRow(0)
        // Waiting for one file before the second tap keeps the two downloads apart, so the final
        // check shows that each row wrote its own file, named after the loan id.
        waitFor { saved.list()?.size == 1 }
        list.clickRow(1)
        waitFor { saved.list()?.size == 2 }
        assertEquals(setOf("${loan.id}-application.pdf", "${loan.id}-contract.pdf"), saved.list()!!.toSet())
    }

    @Test
    fun reportingWithoutReportsSaysSo() {
        // The setup is empty, so there are no reports and the reporting tab must fall back to its
        // empty view.
        start { }
        open(Screens.MenuDocuments)
        val menu = shown<MenuDocumentsFragment>()
        menu.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        ShadowLooper.idleMainLooper()
        val reporting = menu.childFragmentManager.fragments.first { it is ReportingFragment }
        val empty = reporting.requireView().findViewById<TextView>(R.id.iEmptyView)
        waitFor { empty.visibility == android.view.View.VISIBLE }
        assertEquals("Отчётов пока нет", empty.text.toString())
    }

    @Test
    fun noDebtCertificatesListTheRepaidLoans() {
        start {
            // A closed application with a payment 20 days ago is the repaid loan that yields
            // exactly one certificate.
            cabinet.application(8000.0, "CLOSED").payments += Payment(LocalDate.now().minusDays(20), 9000.0)
        }
        open(Screens.NoDebtDocuments)
        val certificates = shown<NoDebtDocumentsFragment>()
        val list = certificates.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("Справки об отсутствии задолженности", certificates.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun aDownloadedCertificateOpensThroughTheFileProvider() {
        start {
            cabinet.application(8000.0, "CLOSED").payments += Payment(LocalDate.now().minusDays(20), 9000.0)
        }
        open(Screens.NoDebtDocuments)
        val list = shown<NoDebtDocumentsFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 1 }
        list.clickRow(0)
        // The download ends with a snackbar whose action opens the file; the intent it starts is a
        // view intent on a content URI rather than a file path.
        waitFor { main.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action) != null }
        main.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
    }

    @Test
    fun withoutCertificatesTheEmptyScreenTakesALoanOnTheLoansTab() {
        // The customer has only an issued loan and nothing repaid, so the no-debt screen shows its
        // empty variant.
        start { cabinet.issued(10000.0) }
        val cabinet = main.screen() as CabinetFragment
        cabinet.W2(2)
        open(Screens.NoDebtDocuments)
        val empty = shown<EmptyNoDebtDocumentsFragment>()
        empty.requireView().findViewById<android.view.View>(R.id.buttonTakeLoan).performClick()
        val back = shown<CabinetFragment>()
        // Taking a loan returns to the cabinet, and the wait passes only once the cabinet's pager
        // is on page 0.
        waitFor { back.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem == 0 }
    }
}
