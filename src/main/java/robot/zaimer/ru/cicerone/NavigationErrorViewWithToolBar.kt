/*
 * Gives the base class c a layout that contains a toolbar, and exposes that toolbar through
 * toolBar.
 */
package robot.zaimer.ru.cicerone

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ke.c
import robot.zaimer.ru.R

class NavigationErrorViewWithToolBar(context: android.content.Context,
                                     attrs: android.util.AttributeSet?) : c(context, attrs, 0) {
  /**
   * This runs after the base constructor has read rView, so the inflated layout already holds the
   * toolbar this lookup finds.
   */
  val toolbarView: Toolbar = findViewById<View>(R.id.errorToolBar) as Toolbar

  /**
   * Inflates error_view_with_tool_bar into this view; the base class reads it once, at
   * construction.
   */
  override val rView: android.view.View
    get() {
      val view: android.view.View = android.view.View.inflate(context,
              R.layout.error_view_with_tool_bar, this)
      (view.findViewById<View>(R.id.image) as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)

      return view
    }

  override val toolBar: androidx.appcompat.widget.Toolbar
    get() = toolbarView
}
