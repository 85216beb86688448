/*
 * Base for bottom sheet dialogs that forwards message resources to the host activity and spreads
 * server field errors over the sheet's inputs. onCreate is final, so L4 and y2 always run right
 * after the platform setup and subclasses cannot reorder them. c3 shows a generic message for an
 * empty map; otherwise it sets the first message on each matching field and passes the collected
 * position to b.m.
 */
package finance.robo.android.core.mvvm.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.clarity.ie.c
import com.microsoft.clarity.ue.d
import com.microsoft.clarity.vd.b
import robot.zaimer.ru.R

/**
 * Унифицированное поведение для BottomSheetDialogFragment: ошибки.
 */
abstract class ABottomSheetDialogFragment(layoutResId: Int = 0) : BottomSheetDialogFragment(), c, d {

    override fun c(): com.microsoft.clarity.ie.d? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L4()
        y2(this)
    }

    fun getHostActivity(): com.microsoft.clarity.je.b? = activity as? com.microsoft.clarity.je.b

    /**
     * Nothing is shown when the activity is missing or is not a com.microsoft.clarity.je.b.
     */
    final override fun u(@StringRes messageRes: Int) {
        getHostActivity()?.u(messageRes)
    }

    final override fun c3(details: Map<String, List<String>>) {
        activity?.let { b.i(it) }
        if (details.isEmpty()) {
            u(R.string.error_something_went_wrong)
            return
        }
        val scrollView = view?.findViewById<View>(com.appsflyer.R.id.scrollView)
        var firstErrorView: IntArray? = null
        b.d(this).forEach { field ->
            details[field.fieldKey]?.get(0)?.let { message ->
                field.setError(message)
                // Without a scroll view the errors are still set, but firstErrorView stays null.
                scrollView?.let {
                    val target = (field as? View)?.let { view ->
                        b.f(view, it) ?: view
                    }
                    if (target != null) {
                        // The previous value is fed back into b.e, so the result depends on every
                        // erroring view, not just the last.
                        firstErrorView = b.e(target, firstErrorView)
                    }
                }
            }
        }
        b.m(this, scrollView, firstErrorView)
    }
}
