/*
 * Shows a fixed information screen: a toolbar with the migration title, a message and an image,
 * all taken from the layout's toolbar, text and image views.
 */
package robot.zaimer.ru.cabinet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.qe.c
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_info_with_tool_bar.*
import robot.zaimer.ru.R

class MigrationInfoFragment : AFragment(), c {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_info_with_tool_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initToolbar(toolbar, false)
        setToolbarTitle(R.string.migration_title)
        text.setText(R.string.migration_message)
        image.setImageResource(R.drawable.ic_migration)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Opting in to the options menu and then clearing it here removes any items the host would
        // add, so the toolbar has no actions.
        menu.clear()
    }
}
