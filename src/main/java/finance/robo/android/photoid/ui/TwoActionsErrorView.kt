/*
 * A LinearLayout error view with a title, a message and two buttons that implements j. The retry
 * text and action calls from j are mapped onto button one. Button two is set up only through its
 * own text setters and showSecondAction.
 */
package finance.robo.android.photoid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.microsoft.clarity.yd.j
import robot.zaimer.ru.R

internal class TwoActionsErrorView
constructor(context: Context, attributes: AttributeSet?) : LinearLayout(context, attributes, 0), j {

    // View.inflate with this as the root attaches the layout to this view and returns the root, so
    // rView is this view itself.
    private val rView = View.inflate(context, R.layout.photoid_two_actions_error_view, this)
    var titleView: TextView = rView.findViewById(R.id.textTitle)
    var messageView: TextView = rView.findViewById(R.id.textMessage)
    var buttonOne: Button = rView.findViewById(R.id.buttonOne)
    var buttonTwo: Button = rView.findViewById(R.id.buttonTwo)

    // With false the whole view becomes GONE, so it takes no layout space; with true it becomes
    // VISIBLE.
    override fun a(value: Boolean) {
        rView.visibility = when (value) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    // The message is made visible whenever text is set; nothing in this class hides it again.
    override fun setErrorText(@StringRes res: Int) {
        messageView.apply {
            visibility = View.VISIBLE
            setText(res)
        }
    }

    override fun setErrorText(text: String) {
        messageView.apply {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    override fun setErrorTitle(@StringRes res: Int) {
        titleView.setText(res)
    }

    override fun setErrorTitle(text: String) {
        titleView.setText(text)
    }

    override fun setButtonRetryText(@StringRes res: Int) {
        setButtonOneText(res)
    }

    fun setButtonOneText(@StringRes res: Int) {
        buttonOne.setText(res)
    }

    fun setButtonOneText(text: String) {
        buttonOne.setText(text)
    }

    override fun setButtonRetryText(text: String) {
        setButtonOneText(text)
    }

    // Each call replaces the previous click listener on button one instead of adding another.
    override fun b(action: () -> Unit) {
        setFirstAction(action)
    }

    fun setFirstAction(action: () -> Unit) {
        buttonOne.setOnClickListener {
            action()
        }
    }

    // With null the button keeps its current text.
    fun setButtonTwoText(text: String?) {
        text?.let {
            buttonTwo.setText(text)
        }
    }

    fun setButtonTwoText(@StringRes res: Int?) {
        res?.let {
            buttonTwo.setText(it)
        }
    }

    // The button is shown even when action is null; in that case a click does nothing.
    fun showSecondAction(action: (() -> Unit)?) {
        buttonTwo.apply {
            visibility = View.VISIBLE
            setOnClickListener { action?.invoke() }
        }
    }
}
