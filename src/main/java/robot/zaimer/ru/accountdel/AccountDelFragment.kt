/*
 * Shows a fixed message screen: it inflates its layout, sets a toolbar with a back arrow and a
 * title, fills the message from an HTML string resource with tappable links, and makes the OK
 * button go back through the activity.
 */
package robot.zaimer.ru.accountdel

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import androidx.core.text.HtmlCompat

import finance.robo.android.core.base.AFragment

import robot.zaimer.ru.R

class AccountDelFragment : AFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_del, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar).also {
            setupToolbar(it, true)
            setTitleRes(R.string.nav_cabinet_account_del)
        }

        requireView().findViewById<TextView>(R.id.textMessage).also {
            val htmlText: Spanned = HtmlCompat.fromHtml(getString(R.string.account_del_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
            it.text = htmlText
        }
        // Without LinkMovementMethod, links in the HTML are drawn but tapping them does nothing.
        requireView().findViewById<TextView>(R.id.textMessage).movementMethod = LinkMovementMethod.getInstance()

        // If the fragment is detached, activity is null and the click does nothing.
        requireView().findViewById<Button>(R.id.buttonOk).setOnClickListener { activity?.onBackPressed() }
    }
}
