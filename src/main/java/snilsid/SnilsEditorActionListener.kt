package snilsid

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import robot.zaimer.ru.identification.snils.SnilsIdInputFragment

/** Done on the keyboard sends the code, as the screen's button does. */
class SnilsEditorActionListener(private val fragment: SnilsIdInputFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        fragment.presenter.sentCodeClick(v.text.toString())
        return true
    }
}
