/*
 * A FrameLayout base for full-screen error views that implements j. The subclass's rView supplies
 * the layout, and the title, text and retry button are looked up in it once, at construction, and
 * kept in private fields. The view starts hidden, and a(true) shows it. The setters fill the texts
 * from resources or strings, and b wires the retry button so that a press first hides the error
 * and then runs the given action.
 */
package com.microsoft.clarity.yd

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import robot.zaimer.ru.R

/**
 * Base of the error views: [rView] inflates the layout into this view, which holds the views
 * errorTitle, errorText and buttonRetry. Hidden until [a] shows it.
 */
abstract class f(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), j {

    abstract val rView: View

    private val root: View = rView
    private val title: TextView = root.findViewById(R.id.errorTitle)
    private val text: TextView = root.findViewById(R.id.errorText)
    private val button: Button = root.findViewById(R.id.buttonRetry)

    init {
        // Starts hidden, so an error view placed in a layout shows nothing until a(true).
        visibility = View.GONE
    }

    override fun a(value: Boolean) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setErrorTitle(res: Int) = title.setText(res)

    override fun setErrorTitle(text: String) {
        title.text = text
    }

    override fun setErrorText(res: Int) = text.setText(res)

    override fun setErrorText(text: String) {
        this.text.text = text
    }

    override fun setButtonRetryText(res: Int) = button.setText(res)

    override fun setButtonRetryText(text: String) {
        button.text = text
    }

    override fun b(action: () -> Unit) {
        button.setOnClickListener {
            // The hide comes before the action, so an action that calls a(true) again leaves the
            // error on screen.
            a(false)
            action()
        }
    }
}
