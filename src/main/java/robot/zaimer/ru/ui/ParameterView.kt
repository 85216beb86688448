/*
 * Shows a name and value pair from an inflated layout. It is filled either from XML resource
 * attributes at construction or by assigning textName and textValue later, and each assignment
 * also makes its text view visible.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import robot.zaimer.ru.R

class ParameterView @JvmOverloads constructor(ctx: Context, attr: AttributeSet?)
    : FrameLayout(ctx, attr, 0) {

    private val rootView: View = LayoutInflater.from(ctx)
        .inflate(R.layout.layout_parameter, this,true)

    var textName: String = ""
        set(value) {
            field = value
            rootView.findViewById<TextView>(R.id.textName)
                .also {
                    it.text = value
                    it.visibility = View.VISIBLE
                }
        }

    var textValue: String = ""
        set(value) {
            field = value
            rootView.findViewById<TextView>(R.id.textValue)
                .also {
                    it.text = value
                    it.visibility = View.VISIBLE
                }
        }

    init {
        // Index 1 holds the name resource and index 0 the value. An id of 0 means the attribute is
        // absent, and that text view keeps the layout's visibility.
        val style = context.theme.obtainStyledAttributes(attr, R.styleable.ParameterView, 0, 0)
        with (style) {
            getResourceId(1, 0)
                .apply { if (this > 0) textName = context.getString(this) }
            getResourceId(0, 0)
                .apply { if (this > 0) textValue = context.getString(this) }
            recycle()
        }
    }

}
