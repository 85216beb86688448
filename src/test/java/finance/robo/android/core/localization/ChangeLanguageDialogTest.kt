/*
 * Checks that ChangeLanguageDialog shows the languages from its arguments as radio buttons and
 * checks the current one. It also checks that, after another button is picked and the positive
 * button is pressed, the host activity receives that language through
 * ChangeLanguageDialog.OnClickListener. Language values are built through their Parcelable
 * creator. The main looper is idled after show and after the click, so the fragment transaction
 * and the button handling run before the assertions.
 */
package finance.robo.android.core.localization

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import robot.zaimer.ru.R

class LanguageHostActivity : AppCompatActivity(), ChangeLanguageDialog.OnClickListener {
    val chosen = mutableListOf<Language?>()
    override fun onClick(language: Language?) { chosen += language }
}

@RunWith(RobolectricTestRunner::class)
class ChangeLanguageDialogTest {

    /**
     * Writes a name and then an empty LocaleValue list, in the order createFromParcel reads them,
     * and rewinds to position 0 before reading.
     */
    private fun language(name: String): Language {
        val parcel = Parcel.obtain()
        parcel.writeString(name)
        parcel.writeTypedList(emptyList<LocaleValue>())
        parcel.setDataPosition(0)
        return Language.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun chosenLanguageIsHandedToTheHost() {
        val activity = Robolectric.buildActivity(LanguageHostActivity::class.java).setup().get()
        val russian = language("Русский")
        val english = language("English")
        val dialog = ChangeLanguageDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("languages_list", arrayListOf(russian, english))
                // A separate instance with the same name, so checking the first button cannot rest
                // on object identity.
                putParcelable("current_language", language("Русский"))
            }
        }
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        val alert = dialog.dialog as AlertDialog
        val group = alert.findViewById<FrameLayout>(R.id.containerLanguages)!!.getChildAt(0) as RadioGroup
        assertTrue((group.getChildAt(0) as RadioButton).isChecked)

        (group.getChildAt(1) as RadioButton).performClick()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(english), activity.chosen)
    }
}
