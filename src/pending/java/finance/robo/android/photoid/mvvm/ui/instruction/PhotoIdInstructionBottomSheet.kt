/*
 * Shows one instruction step in a bottom sheet dialog. q fills the header, body and image from an
 * InstructionStep and makes the continue button dismiss the sheet. Views are looked up through
 * findCachedView, whose cache lasts from the first lookup until onDestroyView clears it. Any
 * dismissal, by the button or otherwise, runs p before the framework's own dismiss handling.
 */
package finance.robo.android.photoid.mvvm.ui.instruction

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.microsoft.clarity.mc.u
import com.microsoft.clarity.ng.e
import finance.robo.android.photoid.ui.instruction.InstructionStep
import robot.zaimer.ru.R

class PhotoIdInstructionBottomSheet : Hilt_PhotoIdInstructionBottomSheet(), e {

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * Scoped to this sheet by viewModels(), and c() hands out this same instance.
     */
    private val viewModel: PhotoIdInstructionViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // Set before inflation; if the dialog does not exist yet, no show listener is attached.
        dialog?.setOnShowListener(com.microsoft.clarity.ng.a.a)
        return inflater.inflate(
            R.layout.bottom_sheet_photoid_instruction,
            group,
            false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        p()
        super.onDismiss(dialog)
    }

    override fun q(step: InstructionStep) {
        // findCachedView returns null before the view exists, and this cast then fails, so q needs
        // a created view.
        val textHeader = findCachedView(R.id.textHeader) as TextView
        // A resource id of 0 means no resource, so the plain text is used instead. Null text
        // becomes empty, which hides the view: with headerResId 0 and headerText null, the header
        // is "" and invisible.
        val header = if (step.headerResId != 0) getString(step.headerResId) else step.headerText.orEmpty()
        textHeader.text = header
        textHeader.isVisible = header.isNotEmpty()

        val textBody = findCachedView(R.id.textBody) as TextView
        val body = if (step.bodyResId != 0) getString(step.bodyResId) else step.bodyText.orEmpty()
        textBody.text = body
        textBody.isVisible = body.isNotEmpty()

        val imageView = findCachedView(R.id.imageView) as ImageView
        // A resource image takes precedence over the url; with neither, the image view keeps
        // whatever it showed before.
        when {
            step.imageResId != 0 -> {
                imageView.setClipToOutline(true)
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

        val buttonContinue = findCachedView(R.id.buttonContinue) as Button
        // Each q call replaces the listener, so only one is attached. Tapping calls dismiss, which
        // leads to onDismiss and so to p.
        buttonContinue.setOnClickListener {
            dismiss()
        }
    }

    override fun c(): PhotoIdInstructionViewModel {
        return viewModel
    }

    /**
     * Only views that were found are cached, so a missing id is searched for again on the next
     * call.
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
