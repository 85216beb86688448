/*
 * Shows the assistant chat screen in portrait. onCreate assigns this activity to presenter.g
 * before the layout is inflated, reads an optional tab id from the intent, launches
 * presenter.start() in the lifecycle scope and, if a tab id came in, passes it to presenter.a().d.
 * d forwards a tab id to a_4 when a_4 is a CustomZaimerChatView. If that view's r is true, the
 * open-tab script runs at once. Otherwise the id waits in pendingTabId until the view's next
 * a(name, data) callback.
 */
package robot.zaimer.ru.assistant

import android.os.Bundle
import android.view.MenuItem
import com.microsoft.clarity.lc.a
import androidx.lifecycle.lifecycleScope
import com.microsoft.clarity.lc.h
import com.microsoft.clarity.pm.b
import com.microsoft.clarity.pm.c
import kotlinx.android.synthetic.main.activity_assistant.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import robot.zaimer.ru.R

class AssistantActivity : a(),
    c {

    val presenter: b by inject()

    /**
     * The presenter holds this view from onCreate, before anything uses it, until onDestroy.
     */
    override fun onDestroy() {
        presenter.g = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = com.microsoft.clarity.yd.YaActivityOrientation.SCREEN_ORIENTATION_PORTRAIT.value
        super.onCreate(savedInstanceState)
        presenter.g = this
        setContentView(R.layout.activity_assistant)
        this.setActionBar(toolbar)
        presenter.h = intent.getStringExtra(KEY_VERBOX_TAB_ID)
        // Runs the presenter's coroutine in the activity's scope, then opens the requested tab if there is one
        lifecycleScope.launch(presenter.c.a()) { presenter.start() }
        presenter.h?.let {
            presenter.a().d(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * A null tabId is still handed on: it is either formatted into the script or stored, which
     * clears any earlier pending id.
     */
    override fun d(tabId: String?) {
        (a_4 as? CustomZaimerChatView)?.run {
            if (r) {
                b(context.getString(R.string.verbox_open_tab_script_pattern, tabId))
            } else {
                pendingTabId = tabId
            }
        }
    }

    override fun b(id: String) {
        with(a_4) {
            d = id
            f()
        }
    }

    override fun c(clientInfo: String?) {
        with(a_4) {
            c("setClientInfo", h(clientInfo))
        }
    }

    companion object {
        /**
         * onCreate reads the tab id under this key. If the extra is absent, presenter.h stays null
         * and no tab is opened.
         */
        const val KEY_VERBOX_TAB_ID = "KEY_VERBOX_TAB_ID"
    }
}
