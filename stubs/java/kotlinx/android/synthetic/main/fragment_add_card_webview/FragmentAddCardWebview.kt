// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_add_card_webview.
package kotlinx.android.synthetic.main.fragment_add_card_webview

import androidx.fragment.app.Fragment
import finance.robo.android.robowebview.RoboWebView
import robot.zaimer.ru.R

val Fragment.robo_web_view: RoboWebView get() = requireView().findViewById(R.id.robo_web_view)
