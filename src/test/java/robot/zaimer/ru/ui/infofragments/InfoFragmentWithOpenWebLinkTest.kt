/*
 * Shows InfoFragmentWithOpenWebLink in a bare AppCompatActivity and checks that it renders the
 * title, text, image, toolbar title and button given in its arguments. It also checks that the
 * button opens the argument's web link with an ACTION_VIEW intent. The second test passes the
 * texts as string resource ids, with a title size and no link, and checks that the button then
 * starts nothing.
 */
package robot.zaimer.ru.ui.infofragments

import android.content.Intent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.ui.fragments.info.InfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

@RunWith(RobolectricTestRunner::class)
class InfoFragmentWithOpenWebLinkTest {

    /**
     * A new activity for each test, because JUnit creates a fresh instance of the class for every
     * test method.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Builds the arguments with InfoFragment.insertArguments unless a test passes its own
     * fragment. It then adds the toolbar title and link keys this subclass reads; the link may be
     * null.
     */
    private fun show(link: String?, fragment: InfoFragmentWithOpenWebLink = InfoFragmentWithOpenWebLink().also {
        InfoFragment.insertArguments(it, "Обновление", "Нужна новая версия", "Скачайте её на сайте",
            imageId = R.drawable.bg_notice_green, buttonStyleId = null, toolbarTitleStringId = null,
            titleSizeDimenId = null, buttonTextId = R.string.core_lists_apply)
    }): InfoFragmentWithOpenWebLink {
        fragment.requireArguments().putInt("InfoFragmentWithOpenWebLink.toolbar_title_key", R.string.core_lists_loan_amount)
        fragment.requireArguments().putString("InfoFragmentWithOpenWebLink.link_key", link)
        // commitNow attaches the view synchronously, and idling the looper runs any work the
        // fragment posts before the views are checked.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    /**
     * The button is taken as the first child of its container, not looked up by id.
     */
    private fun button(fragment: InfoFragment<*>) =
        fragment.requireView().findViewById<FrameLayout>(R.id.containerButton).getChildAt(0) as Button

    @Test
    fun showsTheTextsImageAndButtonOfItsArgumentsAndTheButtonOpensTheLink() {
        val fragment = show("https://example.org/app")
        val view = fragment.requireView()

        assertEquals("Нужна новая версия", view.findViewById<TextView>(R.id.title).text)
        assertEquals("Скачайте её на сайте", view.findViewById<TextView>(R.id.text).text)
        assertNotNull(view.findViewById<ImageView>(R.id.image).drawable)
        // The toolbar title comes from the extra resource id put into the arguments in show, since
        // insertArguments was given no toolbar title.
        assertEquals("Сумма займа", view.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Применить", button(fragment).text)

        button(fragment).performClick()
        ShadowLooper.idleMainLooper()

        // The started intent must be ACTION_VIEW on the link given to show.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/app", opened.dataString)
    }

    @Test
    fun textsMayComeAsResourceIdsAndWithoutALinkTheButtonOpensNothing() {
        val fragment = InfoFragmentWithOpenWebLink().also {
            InfoFragment.insertArguments(it, null, null, null, buttonStyleId = null, toolbarTitleStringId = null,
                titleSizeDimenId = R.dimen.abc_text_size_headline_material, titleStringId = R.string.core_lists_total,
                subtitleStringId = R.string.core_lists_return_date, buttonTextId = R.string.core_lists_apply)
        }
        show(null, fragment)
        val title = fragment.requireView().findViewById<TextView>(R.id.title)

        assertEquals("К возврату", title.text)
        assertEquals("Дата возврата", fragment.requireView().findViewById<TextView>(R.id.text).text)
        // The title's text size follows the titleSizeDimenId argument, compared in pixels within
        // 0.01.
        assertEquals(activity.resources.getDimension(R.dimen.abc_text_size_headline_material), title.textSize, 0.01f)

        button(fragment).performClick()
        ShadowLooper.idleMainLooper()
        // With a null link, the tap starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
