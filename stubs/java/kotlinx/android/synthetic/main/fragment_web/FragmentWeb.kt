// Stands in for the removed Kotlin Android Extensions plugin: the view accessors it generated
// for layout fragment_web (the web screen's views, which web_view_fragment holds).
package kotlinx.android.synthetic.main.fragment_web

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import finance.robo.android.robowebview.RoboWebView
import robot.zaimer.ru.R

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.progressBarRound: View get() = requireView().findViewById(R.id.progressBarRound)
val Fragment.webView: RoboWebView get() = requireView().findViewById(R.id.webView)
