/*
 * A TextView used as an empty-list view: setText(Int?) loads a string resource only for a non-null
 * id, and setVisible switches between VISIBLE and GONE.
 */
package finance.robo.android.core.ui.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class TextEmptyView(context: Context, attrs: AttributeSet?) : TextView(context, attrs, 0), com.microsoft.clarity.re.b {
    fun setText(text: Int?) {
        text?.also {
            setText(it)
        }

    }

    fun setImage(image: Int?) {

    }

    fun setImage(image: Drawable) {
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE
        else View.GONE
    }

    /**
     * Reports false for both INVISIBLE and GONE.
     */
    override fun isVisible(): Boolean = visibility == View.VISIBLE
}
