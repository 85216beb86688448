package robot.zaimer.ru.cicerone

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.microsoft.clarity.ke.c
import robot.zaimer.ru.R

class NavigationErrorViewWithToolBar(context: android.content.Context,
                                     attrs: android.util.AttributeSet?) : c(context, attrs, 0) {
  val toolbarView: Toolbar = findViewById<View>(R.id.errorToolBar) as Toolbar

  /**
   * Every read inflates error_view_with_tool_bar again and attaches it to this view, so only the
   * base class reads it, once, at construction; toolbarView is looked up in what it attached.
   */
  override val rView: android.view.View
    get() {
      val view: android.view.View = android.view.View.inflate(context,
              R.layout.error_view_with_tool_bar, this)
      ViewCompat.setImportantForAccessibility(view.findViewById<View>(R.id.image) as ImageView, 1)

      return view
    }

  /**
   * Returns the toolbar captured at construction and does not read rView again.
   */
  override val toolBar: androidx.appcompat.widget.Toolbar
    get() = toolbarView
}
