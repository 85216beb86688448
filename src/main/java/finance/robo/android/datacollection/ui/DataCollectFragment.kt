/*
 * Shows a data-collection consent screen: a header with a clickable link, a list of description
 * rows, document links, and accept/decline buttons that call the injected presenter `q`. The
 * overridden view callbacks fill this layout, toggle the progress overlay and start the permission
 * request. Whenever a description checkbox changes, the positive button's enabled state is
 * recomputed from the whole description container. When the fragment is destroyed, it posts an
 * onFinish fragment result, and its arguments decide whether the activity's or the parent's
 * FragmentManager receives it.
 */
package finance.robo.android.datacollection.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.parseAsHtml
import androidx.fragment.app.FragmentManager
import com.microsoft.clarity.b6.n5
import com.microsoft.clarity.mf.q
import com.microsoft.clarity.mf.s
import com.microsoft.clarity.mf.t
import finance.robo.android.core.base.AFragment
import finance.robo.android.documents.entity.Document
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

open class DataCollectFragment : AFragment(), s {
    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }

    /**
     * Does nothing once the view is gone, because `getProgressLayout` then returns null.
     */
    override fun M2(value: Boolean) {
        getProgressLayout()?.run {
            if (value) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Registered in a property initializer, so it is in place before the fragment starts, as the
     * Activity Result API requires. The callback ignores the grant map: whatever the user answers,
     * it runs the same presenter steps as an empty list in `e`.
     */
    private val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            { presenter.run { if (r) o.a(); e.finish() } }
    )

    /**
     * The result name travels inside the bundle under the request key. For example, `onDestroy`
     * sends a bundle holding "DataCollectResultKeys.requestKey" mapped to
     * "DataCollectResultKeys.onFinish".
     */
    fun sendFragmentResult(result: String, bundle: Bundle) {
        bundle.putString("DataCollectResultKeys.requestKey", result)
        // The fragment arguments decide whether the result goes to the activity's or the parent's manager
        val manager: FragmentManager? = (arguments?.getSerializable("key_fragment_manager") as? t
                ?: t.PARENT).let {
            // Any value other than `t.SUPPORT`, including a missing argument, selects
            // `parentFragmentManager`. A detached activity yields null, and the result is then not
            // sent.
            if (it == t.SUPPORT) {
                activity?.supportFragmentManager
            } else {
                parentFragmentManager
            }
        }

        manager?.setFragmentResult("DataCollectResultKeys.requestKey", bundle)
    }


    /**
     * Returns silently when the fragment has no context.
     */
    override fun a(path: String, name: String?, title: String?) {
        context?.let { context ->
            com.microsoft.clarity.ve.e.a.a(context, path, title)
        }
    }

    /**
     * Each description adds one inflated row, with its fields parsed as HTML. Only rows whose
     * layout contains a checkbox react to changes. The final `updateSubmitButton` call sets the
     * button state even when the list is empty.
     */
    override fun a4(descriptions: List<com.microsoft.clarity.gf.a>) {
        for (i in descriptions) {
            val lnl = requireView().findViewById<LinearLayout>(R.id.datacollect_container)
            val view = View.inflate(context, R.layout.layout_item_description, null)
            val cb = view.findViewById<CompoundButton>(R.id.checkboxItem)
            if (cb != null) {
                cb.text = i.a.parseAsHtml()
                cb.setOnCheckedChangeListener { _, _ -> updateSubmitButton() }
            } else {
                val tvText = view.findViewById<TextView>(R.id.textName)
                tvText?.text = i.a.parseAsHtml()
            }
            val tvInfo = view.findViewById<TextView>(R.id.textInfo)
            tvInfo?.text = i.b.parseAsHtml()
            lnl.addView(view)
        }
        updateSubmitButton()
    }

    /**
     * Rows are appended and never cleared, so a second call adds another full set.
     */
    override fun d(documents: List<Document>) {
        for (document in documents) {
            val view = View.inflate(activity, R.layout.list_item_agreement, null)
            val titleTv = view.findViewById<TextView>(R.id.title)
            titleTv.text = document.title

            // A document with a null url still gets a row, but tapping it does nothing. The title
            // is passed as both the name and the title.
            view.setOnClickListener { a(document.url ?: return@setOnClickListener, document.title, document.title) }

            val container = this.view?.findViewById<LinearLayout>(R.id.docs_container)
            container?.addView(view)
        }
    }

    @InjectPresenter
    lateinit var presenter: q

    /**
     * An empty list skips the system prompt and goes straight to the steps the launcher callback
     * would run.
     */
    override fun e(permissions: List<String>) {
        if (permissions.isEmpty()) {
            presenter.run {
                if (r) o.a()
                e.finish()
            }
        } else {
            permissionLauncher.launch(permissions.toTypedArray())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbar(activity?.findViewById<Toolbar>(R.id.toolbar), true)
    }

    /**
     * Posts onFinish on every destruction of this instance, so the listener learns the screen has
     * closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendFragmentResult("DataCollectResultKeys.onFinish", Bundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` must be set for `statusBarColor` to take effect.
        val color = ContextCompat.getColor(fragmentContext, R.color.colorPrimaryDark)
        activity?.run {
            window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = color
            }
        }

        setTitleRes(R.string.data_collect_frg_title)

        requireView().findViewById<Button>(R.id.positiveButton).run {
            setOnClickListener { presenter.onAccept() }
        }
        requireView().findViewById<Button>(R.id.negativeButton).run {
            setOnClickListener { presenter.onDecline() }
        }

        // The same link text is inserted into the header template and passed to `n5.b` along with
        // the handler that calls `presenter.onHeaderLinkClicked`.
        val link = "${getString(R.string.data_collect_frg_header_link)}"
        val title = getString(R.string.data_collect_frg_header_template, link)

        val strWithClickableWord = SpannableString(title)

        n5.b(strWithClickableWord, link) { presenter.onHeaderLinkClicked() }

        val linkTv = requireView().findViewById<TextView>(R.id.dc_header)
        // `LinkMovementMethod` lets the TextView deliver taps to clickable spans. The white
        // highlight color sets the tap highlight.
        linkTv.movementMethod = LinkMovementMethod.getInstance()
        linkTv.highlightColor = ContextCompat.getColor(fragmentContext, R.color.white)
        linkTv.setLinkTextColor(ContextCompat.getColor(fragmentContext, R.color.design_default_color_primary))
        linkTv.text = strWithClickableWord
    }

    override fun getProgressLayout(): View? = view?.findViewById<FrameLayout>(R.id.dialogProgressLayout)

    /**
     * The result of `n5.d` over the description container becomes the enabled state. It reruns
     * after each checkbox change and after `a4`.
     */
    fun updateSubmitButton() {
        val btnSubmit = requireView().findViewById<Button>(R.id.positiveButton)
        val container = requireView().findViewById<LinearLayout>(R.id.datacollect_container)
        btnSubmit.isEnabled = n5.d(container)
    }

    /**
     * Closing goes through the activity's back handling rather than removing the fragment
     * directly.
     */
    override fun finish() {
        (activity as? ComponentActivity)?.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_data_collect, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
