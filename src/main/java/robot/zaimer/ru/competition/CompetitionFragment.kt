/*
 * Shows the competition screen. After inflating fragment_competition, it sets up the toolbar with
 * setupToolbar, makes links in textContent clickable and forwards buttonGetLoan taps to the
 * injected presenter of type c. Views are found through getCachedView, and the cache is emptied in
 * onDestroyView, so a recreated view is searched afresh.
 */
package robot.zaimer.ru.competition

import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.vo.c
import finance.robo.android.core.base.AFragment
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class CompetitionFragment : AFragment() {
  companion object {
    @JvmField
    val defaultValue: Int = 0
  }

  val viewCache = mutableMapOf<Int, android.view.View>()

  /**
   * The inject delegate resolves this from Koin on first read, and the only read is inside the
   * click listener, so no lookup happens until the button is tapped.
   */
  val presenter: c by inject()

  override fun onCreateView(inflater: android.view.LayoutInflater,
                            container: android.view.ViewGroup?,
                            savedInstanceState: android.os.Bundle?): android.view.View? {
    return inflater.inflate(R.layout.fragment_competition, container, false)
  }

  override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (getCachedView(R.id.toolbar) as Toolbar).apply {
      setupToolbar(this, true)
    }

    (getCachedView(R.id.textContent) as TextView).apply {
      // Without this movement method, link spans in the text would not react to taps.
      movementMethod = LinkMovementMethod.getInstance()
    }

    (getCachedView(R.id.buttonGetLoan) as Button).apply {
      setOnClickListener { presenter.onGetLoanClick() }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    this.clearSavedStates()
  }

  override fun clearSavedStates() {
    this.viewCache.clear()
  }

  /**
   * Checks the cache, then the fragment's root view, and caches only views it finds. It returns
   * null while the fragment has no root view.
   */
  fun getCachedView(viewId: Int): android.view.View? {
    var returnView: android.view.View? = this.viewCache.get(viewId)
    if (returnView == null) {
      val view: android.view.View? = this.view

      if (view != null) {
        returnView = view.findViewById(viewId)
        if (returnView != null) {
          this.viewCache.put(viewId, returnView)
        }
      } else {
        returnView = null
      }
    }

    return returnView
  }
}
