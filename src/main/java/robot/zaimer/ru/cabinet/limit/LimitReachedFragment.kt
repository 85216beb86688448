/*
 * Shows a static screen with an image, a toolbar and a calculator title. The toolbar is found
 * through a view cache that clearSavedStates empties. None of its content depends on data passed
 * in.
 */
package robot.zaimer.ru.cabinet.limit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import finance.robo.android.core.base.AFragment
import images.ImageViews as ImageUtils
import robot.zaimer.ru.R

class LimitReachedFragment : AFragment() {
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_limit_reached, container, false)
        // The image is set on the freshly inflated view, before the fragment's own view is
        // available.
        ImageUtils.setImage(view.findViewById<ImageView>(R.id.image), 7)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails if the layout has no toolbar view, because findCachedView then returns
        // null.
        setupToolbar(findCachedView(R.id.toolbar) as Toolbar)
        setToolbarTitle(R.string.calculator_title)
    }

    /**
     * Caches views by id after their first lookup in the fragment's view.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }
}
