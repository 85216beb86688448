/*
 * Settings screen that inflates its layout, sets up the toolbar and passes user actions to the
 * injected presenter: checkbox changes go to onPushChanged and navigation item ids go to
 * onMenuItemSelected.
 */
package robot.zaimer.ru.cabinet.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.fo.e
import com.microsoft.clarity.fo.g
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragments_settings.*
import robot.zaimer.ru.R

class SettingsFragment : AFragment(), g {

    @InjectPresenter
    lateinit var presenter: e

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragments_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, true)

        // The initial state comes from presenter.p.d with the push key and true. It is set before
        // the listener is attached, so filling it in does not call onPushChanged.
        pushCheckBox.isChecked = presenter.p.d("push_notifications_enabled", true)
        pushCheckBox.setOnCheckedChangeListener { _, checked -> presenter.onPushChanged(checked) }

        settingsNavView.setNavigationItemSelectedListener { presenter.onMenuItemSelected(it.itemId) }
    }
}
