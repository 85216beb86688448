/*
 * Shows one instruction step as a full screen with a toolbar. It passes the photo type and flow
 * type from its arguments to the presenter, which renders the step through q. The title, header
 * and body each prefer a non-zero resource id, then the literal string, then an empty string;
 * empty header and body views are hidden. The continue button posts the
 * "photoid_instruction_request" result on the activity's fragment manager, which is the key
 * PhotoIdFragment listens for to call presenter.s(). Views are cached per view instance and the
 * cache is emptied when the view is destroyed.
 */
package finance.robo.android.photoid.ui.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso as u
import com.microsoft.clarity.tg.i
import com.microsoft.clarity.tg.k
import finance.robo.android.core.base.AFragment
import finance.robo.android.photoid.entity.PhotoTypeDTO
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

/**
 * Renders the same step content as PhotoIdInstructionBottomSheet, plus a toolbar title, but
 * reports completion through a fragment result instead of dismissing.
 */
internal open class PhotoIdInstructionFragment : AFragment(), k {

    @InjectPresenter
    lateinit var presenter: i

    /**
     * Maps view ids to views already found in the current view; it is emptied by clearSavedStates.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    companion object {
        internal const val ARG_PHOTO_TYPE = "photo_type"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing photo type throws IllegalArgumentException. A missing instruction type
        // defaults to "photo_id".
        presenter.r(arguments?.getParcelable<PhotoTypeDTO>(ARG_PHOTO_TYPE)
                ?: throw IllegalArgumentException(), arguments?.getString("instruction_type") ?: "photo_id")
    }

    override fun q(step: InstructionStep) {
        val title = step.titleResId.takeIf { it != 0 }?.let { getString(it) }
                ?: step.titleText
                ?: ""
        // The toolbar is optional: without it the title is computed but not shown.
        view?.findViewById<Toolbar?>(R.id.toolbar)?.let {
            setupToolbar(it, true, R.drawable.ic_back)
            it.title = title
        }

        val textHeader = findViewCached<TextView>(R.id.textHeader)
        val headerText = step.headerResId.takeIf { it != 0 }?.let { getString(it) }
                ?: step.headerText
                ?: ""
        textHeader.text = headerText
        textHeader.isVisible = headerText.isNotEmpty()

        findViewCached<TextView>(R.id.textBody).apply {
            this.text = (step.bodyResId.takeIf { it != 0 }
                    ?.let { getString(it) }
                    ?: step.bodyText
                    ?: "").also {
                isVisible = it.isNotEmpty()
            }
        }

        findViewCached<ImageView>(R.id.imageView).apply {
            when {
                // Unlike the bottom sheet, the image is not clipped to its outline. With neither a
                // resource nor a URL, the image keeps its previous content.
                step.imageResId != 0 -> setImageResource(step.imageResId)
                step.url != null -> u.get().load(step.url)
                        .apply {
                            fit()
                            centerInside()
                        }
                        .into(this, null)
                else -> Unit
            }
        }

        findViewCached<Button>(R.id.buttonContinue).apply {
            // Continue posts the result but does not navigate away itself.
            setOnClickListener { p() }
        }
    }

    /** Continue: the instruction is read; its result goes to the activity's listeners. */
    fun p() = requireActivity().supportFragmentManager.setFragmentResult("photoid_instruction_request", Bundle())

    // Looks the view up once and keeps it until the view is destroyed
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(resId: Int): T {
        // A view that is not found is not cached and is looked up again on the next call.
        val cached = viewCache[resId]
                ?: view?.findViewById<View>(resId)?.also { viewCache[resId] = it }
        return cached as T
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_photoid_instruction, container, false)

    /**
     * Returns the parent's view only when the parent is an AFragment; otherwise it returns null.
     */
    fun getHostView(): View? {
        return when (val parent = parentFragment) {
            is AFragment -> parent.view
            else -> null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps the cache from handing out views of a destroyed view hierarchy after
        // re-creation.
        clearSavedStates()
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }
}
