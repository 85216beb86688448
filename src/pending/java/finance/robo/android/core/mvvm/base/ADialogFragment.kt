/*
 * Base for AppCompat dialogs that sends message resources to the host activity and applies a map
 * of field keys to messages onto the dialog's inputs. y2 runs each time onCreateDialog builds the
 * dialog, before s(context, theme) creates it. In c3 only a field's first message is used, and
 * keys with no matching field are ignored.
 */
package finance.robo.android.core.mvvm.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialogFragment
import com.microsoft.clarity.h.s
import com.microsoft.clarity.ie.c
import com.microsoft.clarity.ue.d
import com.microsoft.clarity.vd.b
import robot.zaimer.ru.R

abstract class ADialogFragment(layoutResId: Int = 0) : AppCompatDialogFragment(), c, d {

    override fun c(): com.microsoft.clarity.ie.d? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        y2(this)
        return s(context, theme)
    }

    fun getHostActivity(): com.microsoft.clarity.je.b? = activity as? com.microsoft.clarity.je.b

    final override fun u(@StringRes messageRes: Int) {
        getHostActivity()?.u(messageRes)
    }

    final override fun c3(details: Map<String, List<String>>) {
        activity?.let { b.i(it) }
        // An empty map returns early, so b.m is not called.
        if (details.isEmpty()) {
            u(R.string.error_something_went_wrong)
            return
        }
        val scrollView = view?.findViewById<View>(com.appsflyer.R.id.scrollView)
        var firstErrorView: IntArray? = null
        b.d(this).forEach { field ->
            details[field.fieldKey]?.get(0)?.let { message ->
                field.setError(message)
                scrollView?.let {
                    // Fields that are not Views get their error text but add nothing to
                    // firstErrorView.
                    val target = (field as? View)?.let { view ->
                        b.f(view, it) ?: view
                    }
                    if (target != null) {
                        firstErrorView = b.e(target, firstErrorView)
                    }
                }
            }
        }
        b.m(this, scrollView, firstErrorView)
    }
}
