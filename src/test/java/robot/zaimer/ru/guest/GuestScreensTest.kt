/*
 * Exercises the screens a guest sees, from the intro through the guest shell's drawer pages, under
 * Robolectric against a local LenderServer. The server's guestSettings feed the calculator, the
 * contest, the company info and the FAQ, and tests change them before startAsGuest when the app
 * must load them at start. startAsGuest leaves the intro and records the shell in guest; page()
 * then reads whatever fragment the shell's container holds, and pick switches that fragment
 * through the shell's presenter. Dialing, mail, links and chat are checked through the next intent
 * Robolectric recorded.
 */
package robot.zaimer.ru.guest

import android.Manifest
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R
import robot.zaimer.ru.calculator.withoutperiod.StartCalculatorFragmentWithoutPeriod
import robot.zaimer.ru.calculator.withoutperiod.newyear.StartCalculatorFragmentWithoutPeriodNewYear
import robot.zaimer.ru.cicerone.GuestFragment
import robot.zaimer.ru.competition.CompetitionFragment
import robot.zaimer.ru.faq.FaqFragment
import robot.zaimer.ru.faq.RootFaqFragment
import robot.zaimer.ru.info.AboutFragment
import robot.zaimer.ru.intro.IntroRootFragment
import robot.zaimer.ru.launchApp
import robot.zaimer.ru.pointAppAt
import robot.zaimer.ru.screen
import robot.zaimer.ru.server.LenderServer
import robot.zaimer.ru.server.guestSettings
import robot.zaimer.ru.socialnetwork.InSocialNetworksFragment
import robot.zaimer.ru.waitFor

/** The guest's screens, from the app's start through the guest shell. */
@RunWith(RobolectricTestRunner::class)
class GuestScreensTest {

    private lateinit var server: LenderServer
    /**
     * Set only by startAsGuest; page() and pick throw an uninitialized-property error if called
     * before it.
     */
    private lateinit var guest: GuestFragment
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = LenderServer().start()
        pointAppAt(server)
        // Granted before the app starts, so any coarse-location check the app makes already
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stopServer() = server.stop()

    /** Starts the app, leaves the intro by its last slide and waits for the shell's first page. */
    private fun startAsGuest(): StartCalculatorFragmentWithoutPeriod {
        val main = launchApp().get()
        val intro = main.screen() as IntroRootFragment
        // Three taps on the intro's OK leave the intro; idling lets the resulting transaction
        // commit before the casts below.
        repeat(3) { intro.requireView().findViewById<Button>(R.id.buttonOk).performClick() }
        ShadowLooper.idleMainLooper()
        guest = main.screen() as GuestFragment
        return page() as StartCalculatorFragmentWithoutPeriod
    }

    /**
     * Returns null while the shell's container holds no fragment.
     */
    private fun page(): Fragment? = guest.childFragmentManager.findFragmentById(R.id.navigationFragmentContainer)

    /** Opens [screen] in the shell as its drawer does. */
    private fun pick(itemId: Int): Fragment {
        // Calls the presenter directly, the same entry the drawer uses, then idles so the new page
        // is committed before page() reads it.
        guest.presenter.onMenuItemSelected(itemId)
        ShadowLooper.idleMainLooper()
        return page()!!
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Drops every non-digit character, so a formatted sum such as "10 000" compares as "10000".
     */
    private fun digits(text: String) = text.filter { it.isDigit() }

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    private fun clickSpan(view: TextView) {
        // Only the first clickable span is clicked, so a view with several spans has just its
        // first one exercised.
        val spans = (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java)
        spans.first().onClick(view)
    }

    @Test
    fun guestCalculatorPricesTheChosenAmountAndItsBannerOpensTheContest() {
        val calculator = startAsGuest()
        waitFor { calculator.requireView().findViewById<View>(R.id.layoutClContent).visibility == View.VISIBLE }
        // The default amount for the longest term: 10 000 + 0.8 % × 30 days
        assertEquals("10000", digits(calculator.text(R.id.sumHeaderTV)))
        assertEquals("12400", digits(calculator.text(R.id.totalSumTV)))
        assertEquals("Получить деньги", calculator.text(R.id.buttonGetMoney))

        // Progress 8 gives 5000: at 0.8 % a day for 30 days that is 5000 × 0.008 × 30 = 1200
        // interest, so the total is 6200.
        calculator.requireView().findViewById<AppCompatSeekBar>(R.id.amountSeekBar).progress = 8
        assertEquals("5000", digits(calculator.text(R.id.sumHeaderTV)))
        assertEquals("6200", digits(calculator.text(R.id.totalSumTV)))

        calculator.requireView().findViewById<View>(R.id.viewCompetitionBanner).performClick()
        ShadowLooper.idleMainLooper()
        // The banner opens the contest inside the shell, not as a separate screen.
        assertTrue(page() is CompetitionFragment)
    }

    @Test
    fun getMoneyOpensTheRegistrationWhoseAbandonLeavesTheGuestHomeAlone() {
        val calculator = startAsGuest()
        val main = calculator.requireActivity() as robot.zaimer.ru.startscreen.MainActivity
        waitFor { calculator.requireView().findViewById<View>(R.id.layoutClContent).visibility == View.VISIBLE }
        calculator.requireView().findViewById<View>(R.id.buttonGetMoney).performClick()
        // Waits until a child of the registration root is resumed, so registration has really
        // shown its first step before back is pressed.
        waitFor { (main.screen() as? robot.zaimer.ru.registration.RegistrationRootFragment)?.childFragmentManager?.fragments?.any { it.isResumed } == true }
        // "Прервать регистрацию?" - yes: the guest home is the new root, alone, and back asks to leave the app
        main.onBackPressed()
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // A new GuestFragment instance, not the one from startAsGuest, is now the root with an
        // empty back stack, so the next back has nothing to pop and brings up ExitDialog.
        waitFor { main.screen() is GuestFragment && main.screen() !== guest }
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        main.onBackPressed()
        waitFor { main.supportFragmentManager.fragments.any { it is robot.zaimer.ru.ui.ExitDialog } }
    }

    @Test
    fun seasonalCalculatorPricesTheDefaultAmountInItsHolidayColour() {
        val activity = startAsGuest().requireActivity()
        // Nothing in the app opens the seasonal calculator: the test opens it in the shell through the shell's router
        org.koin.core.context.GlobalContext.get().get<com.microsoft.clarity.so.i>().navigateTo(object : ru.terrakok.cicerone.android.support.SupportAppScreen() {
            override fun getFragment(): Fragment = StartCalculatorFragmentWithoutPeriodNewYear()
        })
        waitFor { (page() as? StartCalculatorFragmentWithoutPeriodNewYear)?.view?.findViewById<View>(R.id.сlContent)?.visibility == View.VISIBLE }
        val calculator = page()!!
        assertEquals("10000", digits(calculator.text(R.id.amountCurrent)))
        assertEquals("12400", digits(calculator.text(R.id.totalSumTV)))
        assertEquals("Получить деньги", calculator.text(R.id.getMoneyButton))
        // Besides the same default pricing as the regular calculator, the seasonal screen sets the
        // window's status bar to its holiday colour.
        assertEquals(androidx.core.content.ContextCompat.getColor(app, R.color.colorNewYearPrimary), activity.window.statusBarColor)
    }

    @Test
    fun calculatorTotalAtTheBoundsOfTheServersSettings() {
        // The server prices from 2000 to 20000 in steps of 1000, over 10 days at 1 % a day, with
        // 50 % off.
        server.guestSettings.apply { minAmount = 2000; maxAmount = 20000; amountStep = 1000; maxTerm = 10; percentPerDay = 1f; discount = 50 }
        val calculator = startAsGuest()
        waitFor { calculator.requireView().findViewById<View>(R.id.layoutClContent).visibility == View.VISIBLE }
        val bar = calculator.requireView().findViewById<AppCompatSeekBar>(R.id.amountSeekBar)
        // The bar has one step per 1000 above the minimum: (20000 − 2000) / 1000 = 18.
        assertEquals(18, bar.max)

        bar.progress = 0
        // 2 000 + half of 1 % × 10 days; the crossed-out total without the discount
        assertEquals("2000", digits(calculator.text(R.id.sumHeaderTV)))
        // 2000 × 1 % × 10 days = 200 interest; the discount halves it to 100, so 2100 is payable
        // and 2200 is shown crossed out.
        assertEquals("2100", digits(calculator.text(R.id.totalSumTV)))
        assertEquals("2200", digits(calculator.text(R.id.noDiscountSumTV)))
        assertEquals("-50%", calculator.text(R.id.discountPercentTV))

        bar.progress = bar.max
        assertEquals("20000", digits(calculator.text(R.id.sumHeaderTV)))
        // At the top of the range, 20000 × 1 % × 10 = 2000 interest, halved to 1000, gives a total
        // of 21000.
        assertEquals("21000", digits(calculator.text(R.id.totalSumTV)))
    }

    @Test
    fun contestLinksOpenInTheBrowserAndGetLoanGoesBackToTheCalculator() {
        // The contest is switched on before start, so the calculator shows its banner.
        server.guestSettings.contestActive = true
        val calculator = startAsGuest()
        waitFor { calculator.requireView().findViewById<View>(R.id.viewCompetitionBanner).visibility == View.VISIBLE }
        calculator.requireView().findViewById<View>(R.id.viewCompetitionBanner).performClick()
        ShadowLooper.idleMainLooper()
        val contest = page() as CompetitionFragment

        val content = contest.requireView().findViewById<TextView>(R.id.textContent)
        val links = (content.text as Spanned).getSpans(0, content.text.length, URLSpan::class.java)
        // The contest text carries two link spans, rules first and then results; clicking the
        // first starts a view intent.
        assertEquals(listOf("https://lender.example/contest/rules", "https://lender.example/contest/results"), links.map { it.url })
        links[0].onClick(content)
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)

        contest.requireView().findViewById<Button>(R.id.buttonGetLoan).performClick()
        ShadowLooper.idleMainLooper()
        // Get-loan switches the shell back to the calculator page.
        assertTrue(page() is StartCalculatorFragmentWithoutPeriod)
    }

    @Test
    fun noContestNoBanner() {
        server.guestSettings.contestActive = false
        val calculator = startAsGuest()
        waitFor { calculator.requireView().findViewById<View>(R.id.layoutClContent).visibility == View.VISIBLE }
        // With the contest off the banner is GONE and takes no space, rather than being merely
        // invisible.
        assertEquals(View.GONE, calculator.requireView().findViewById<View>(R.id.viewCompetitionBanner).visibility)
    }

    @Test
    fun aboutShowsTheServersCompanyInfoAndItsPhoneMailAndChatOpen() {
        startAsGuest()
        val about = pick(R.id.nav_about) as AboutFragment
        // The root becomes visible once the company info has loaded from the server.
        waitFor { about.requireView().findViewById<View>(R.id.root).visibility == View.VISIBLE }
        assertEquals(server.guestSettings.phone, about.text(R.id.textPhone))
        val requisites = about.requireView().findViewById<RecyclerView>(R.id.requisitesRecyclerView)
        requisites.measure(0, 0); requisites.layout(0, 0, 1000, 2000)
        // The requisites list is laid out first and must hold two items.
        assertEquals(2, requisites.adapter!!.itemCount)

        about.requireView().findViewById<View>(R.id.textPhone).performClick()
        // Tapping the phone dials it through ACTION_DIAL with a tel: URI, while the email span
        // goes through a view intent with a mailto: URI.
        nextStarted().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:" + server.guestSettings.phone, it.dataString) }

        clickSpan(about.requireView().findViewById(R.id.textEmail))
        nextStarted().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("mailto:" + server.guestSettings.email, it.dataString) }

        clickSpan(about.requireView().findViewById(R.id.textVerbox))
        nextStarted().let {
            // The chat span opens the assistant activity by class name, and the tab extra selects
            // its support tab.
            assertEquals("robot.zaimer.ru.assistant.AssistantActivity", it.component!!.className)
            assertEquals("support", it.getStringExtra("KEY_VERBOX_TAB_ID"))
        }
    }

    /**
     * Reads each pager position's fragment through the adapter's getItem, cast to FaqFragment.
     */
    private fun RootFaqFragment.pages() = requireView().findViewById<ViewPager>(R.id.viewPager).let { pager ->
        (0 until pager.adapter!!.count).map { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(it) as FaqFragment }
    }

    private fun FaqFragment.titles(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Titles come from the laid-out child rows in a 1000 by 2000 box, not from the adapter's
        // data.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() }
    }

    @Test
    fun faqHasThreeTabsEachLoadedByItsType() {
        startAsGuest()
        val faq = pick(R.id.nav_faq) as RootFaqFragment
        val tabs = faq.requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Получение", "Погашение", "Другое"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = faq.pages()
        // The three pages load independently, so the wait requires each one to be added and to
        // show at least one title.
        waitFor { pages.all { it.isAdded && it.titles().isNotEmpty() } }
        assertEquals(listOf("Кто может получить заём?"), pages[0].titles())
        assertEquals(listOf("Как погасить заём?"), pages[1].titles())
        assertEquals(listOf("Как связаться с нами?"), pages[2].titles())
    }

    @Test
    fun pullingTheFaqListReloadsItsQuestions() {
        startAsGuest()
        val page = (pick(R.id.nav_faq) as RootFaqFragment).pages()[0]
        waitFor { page.isAdded && page.titles().isNotEmpty() }
        // FAQ key 1 feeds the first tab, as shown by the first page growing to two titles after
        // the reload.
        server.guestSettings.faq.getValue(1).add("Можно ли продлить заём?" to "Да, в личном кабинете.")
        val swipe = page.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        assertTrue(swipe.isEnabled)
        swipe.isRefreshing = true
        // Setting isRefreshing in code does not call the refresh listener, so the test reads the
        // private mListener by reflection and calls onRefresh itself, as a pull would.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitFor { page.titles().size == 2 }
        // Once the reload finishes, the page clears the refreshing indicator.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aFailedFaqLoadShowsTheRetryViewAndRetryReloads() {
        // The server fails the next three FAQ requests.
        server.guestSettings.faqFailures = 3
        startAsGuest()
        val page = (pick(R.id.nav_faq) as RootFaqFragment).pages()[0]
        val error = { page.requireView().findViewById<View>(R.id.errorView) }
        // each of the three pages loads at once; the retry comes once all three have failed
        waitFor { page.isAdded && error().visibility == View.VISIBLE && server.guestSettings.faqFailures == 0 }
        assertEquals("Не удалось загрузить вопросы", page.text(R.id.errorTitle))

        page.requireView().findViewById<Button>(R.id.buttonRetry).performClick()
        waitFor { page.titles().isNotEmpty() }
        // After the retry the error view is gone and the first tab shows its single question.
        assertEquals(View.GONE, error().visibility)
        assertEquals(listOf("Кто может получить заём?"), page.titles())
    }

    @Test
    fun eachSocialNetworkOpensItsPage() {
        startAsGuest()
        val social = pick(R.id.nav_social_networks) as InSocialNetworksFragment
        // Clicks the four network buttons in order, and each must start a view intent; the
        // collected URIs are then compared in the same order.
        val opened = listOf(R.id.socialNetworkVk, R.id.socialNetworkFacebook, R.id.socialNetworkInstagram, R.id.socialNetworkTelegram).map {
            social.requireView().findViewById<View>(it).performClick()
            nextStarted().also { intent -> assertEquals(Intent.ACTION_VIEW, intent.action) }.dataString
        }
        assertEquals(
            listOf("https://vk.com/lender", "https://facebook.com/lender", "https://instagram.com/lender", "https://t.me/lender"),
            opened
        )
    }
}
