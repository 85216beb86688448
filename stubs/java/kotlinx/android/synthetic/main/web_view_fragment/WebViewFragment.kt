/*
 * Stands in for the removed Kotlin Android Extensions plugin: view accessors of the layout
 * web_view_fragment.
 */
package kotlinx.android.synthetic.main.web_view_fragment

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.robowebview.RoboWebView
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.webView: RoboWebView get() = requireView().findViewById(R.id.webView)
