/*
 * Shows one instruction step as a full fragment. q sets the toolbar title, header, body and image
 * from an InstructionStep and attaches a continue listener built from this fragment. All three
 * texts resolve the same way: a non-zero resource id wins over the plain text, and empty text
 * hides its view. Views other than the toolbar go through findCachedView, cleared in
 * onDestroyView, and the progress layout is borrowed from the parent fragment.
 */
package finance.robo.android.photoid.mvvm.ui.instruction

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.microsoft.clarity.mc.u
import com.microsoft.clarity.ng.e
import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.android.photoid.ui.instruction.InstructionStep
import robot.zaimer.ru.R

open class PhotoIdInstructionFragment :
    Hilt_PhotoIdInstructionFragment(R.layout.fragment_photoid_instruction),
    e {

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()
    private val viewModel: PhotoIdInstructionViewModel by viewModels()

    override fun q(step: InstructionStep) {
        val title = if (step.titleResId != 0) getString(step.titleResId) else step.titleText.orEmpty()
        // The toolbar is looked up fresh on each call, not through the cache. If there is no host
        // activity, the title is still set.
        view?.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            getHostActivity()?.J(toolbar, true, R.drawable.ic_back)
            toolbar.title = title
        }

        val textHeader = findCachedView(R.id.textHeader) as TextView
        val header = if (step.headerResId != 0) getString(step.headerResId) else step.headerText.orEmpty()
        textHeader.text = header
        textHeader.isVisible = header.isNotEmpty()

        val textBody = findCachedView(R.id.textBody) as TextView
        val body = if (step.bodyResId != 0) getString(step.bodyResId) else step.bodyText.orEmpty()
        textBody.text = body
        textBody.isVisible = body.isNotEmpty()

        // Unlike the bottom sheet, this image is not clipped to its outline. If there is neither a
        // resource nor a url, the previous image stays.
        val imageView = findCachedView(R.id.imageView) as ImageView
        when {
            step.imageResId != 0 -> {
                imageView.setImageResource(step.imageResId)
            }
            step.url != null -> {
                val s = step.url
                u.d().e(s).apply {
                    c = true
                    b.e = true
                }.a(imageView, null)
            }
        }

        // The lookup returns null before the view exists, which makes this cast fail, so q needs a
        // created view.
        val buttonContinue = findCachedView(R.id.buttonContinue) as Button
        buttonContinue.setOnClickListener(com.microsoft.clarity.n7.k(this, 7))
    }

    override fun c(): PhotoIdInstructionViewModel {
        return viewModel
    }

    override fun getProgressLayout(): View? {
        // Null when there is no parent fragment or the parent is not an AFragment.
        return (parentFragment as? AFragment<*>)?.getProgressLayout()
    }

    /**
     * Only views that were found are cached. getView() is null before the view is created, so
     * every lookup returns null until then.
     */
    private fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        val view = getView()?.findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps a recreated view from being served views of the old hierarchy.
        viewCache.clear()
    }

    /**
     * super<e> selects the implementation that comes from e.
     */
    override fun p() {
        super<e>.p()
    }

    override fun y2(
        owner: com.microsoft.clarity.p1.j,
        state: androidx.lifecycle.c.c_2,
        options: com.microsoft.clarity.ie.d
    ) {
        super<e>.y2(owner, state, options)
    }
}
