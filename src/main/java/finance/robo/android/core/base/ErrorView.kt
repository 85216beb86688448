/*
 * Error view whose content is inflated from R.layout.error_view.
 */
package finance.robo.android.core.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import robot.zaimer.ru.R

class ErrorView : com.microsoft.clarity.yd.f {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * A getter, so each read inflates the layout into this view again.
     */
    override val rView: View get() = inflate(context, R.layout.error_view, this)
}
