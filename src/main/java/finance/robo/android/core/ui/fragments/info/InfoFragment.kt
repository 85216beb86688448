/*
 * Shows an info screen whose toolbar title, heading, subtitle, image, optional button and text
 * sizes come from the bundle that insertArguments builds. Each text goes through resolveText,
 * which prefers a literal string key over its string-resource id key. Views are found through
 * findCachedView and held in cachedViews until onDestroyView clears them. A subclass supplies the
 * presenter through createPresenter, which the button's click handler calls.
 */
package finance.robo.android.core.ui.fragments.info

import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.microsoft.clarity.oe.ExtendedToolBar
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

abstract class InfoFragment<PRESENTER : com.microsoft.clarity.qe.a<*>> : AFragment(), com.microsoft.clarity.qe.c {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    /**
     * Maps view ids to views of the current view hierarchy; entries hold only until onDestroyView.
     */
    private var cachedViews = mutableMapOf<Int, View>()

    override fun clearSavedStates() {
        cachedViews.clear()
    }

    /**
     * Clearing the cache here keeps findCachedView from returning views of a destroyed hierarchy
     * when the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    // Finds a view of the fragment's layout, caching every view that was found
    open fun findCachedView(viewId: Int): View? {
        var cached = cachedViews[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId)
            // A miss is not cached, so an id absent from the layout is searched again on every
            // call.
            if (cached == null) {
                return null
            }
            cachedViews[viewId] = cached
        }
        return cached
    }

    /**
     * Called anew on every button click, not once per fragment.
     */
    abstract fun createPresenter(): PRESENTER

    /**
     * The literal string wins over the resource id: with both title and title_id present the
     * stored string is returned; with only title_id that string resource is loaded; with neither
     * the result is null.
     */
    fun resolveText(bundle: Bundle, key: String, idKey: String): String? = when {
        bundle.containsKey(key) -> bundle.getString(key)
        bundle.containsKey(idKey) -> resources.getString(bundle.getInt(idKey))
        else -> null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hosts that are not an ExtendedToolBar skip this call.
        if (activity is ExtendedToolBar) {
            (activity as ExtendedToolBar).a()
        }
        val toolbarTitle: String? = arguments?.run {
            resolveText(arguments!!, EXTRA_TOOLBAR_TITLE, EXTRA_TOOLBAR_TITLE_ID)
        }
        val showBackButton: Boolean = arguments?.getBoolean(EXTRA_SHOW_BACK_BUTTON) ?: false
        val toolbar: Toolbar? = this.view?.findViewById(R.id.toolbar)
        if (toolbar != null) {
            // A title makes the toolbar the host's support action bar, and only when the host is
            // an AppCompatActivity; without a title the toolbar is passed with false to b.o.
            if (toolbarTitle != null) {
                (activity as? AppCompatActivity)?.let { host: AppCompatActivity ->
                    host.setSupportActionBar(toolbar)
                    val actionBar = host.supportActionBar
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(showBackButton)
                        actionBar.title = toolbarTitle
                    }
                }
            } else {
                com.microsoft.clarity.vd.b.o(toolbar, false)
            }
        }
        // Earlier reads tolerate missing arguments, but from here on they are required, so a
        // fragment not set up through insertArguments throws; an absent image id below is read as
        // 0.
        val args = arguments ?: throw IllegalStateException("Please insert arguments through \"InfoFragment.insertArguments\"")
        (findCachedView(R.id.title) as TextView).text = resolveText(args, EXTRA_TITLE, EXTRA_TITLE_ID)
        (findCachedView(R.id.text) as TextView).text = resolveText(args, EXTRA_SUBTITLE, EXTRA_SUBTITLE_ID)
        (findCachedView(R.id.image) as ImageView).setImageResource(args.getInt(EXTRA_IMAGE_ID))
        // The button is added only when a button text or its string resource id was supplied.
        if (args.containsKey(EXTRA_BUTTON_TEXT) || args.containsKey(EXTRA_BUTTON_TEXT_ID)) {
            // getInt yields 0 when no style was stored, which picks the inflated borderless layout
            // below.
            val buttonStyleId: Int = args.getInt(EXTRA_BUTTON_STYLE_ID)
            // A positive style id themes a plain Button through ContextThemeWrapper with default
            // style attribute 0; otherwise layout_button_bordless is inflated and cast to Button.
            val button: Button = if (buttonStyleId > 0) Button(ContextThemeWrapper(context, buttonStyleId), null, DEFAULT_INT)
                    else View.inflate(context, R.layout.layout_button_bordless, null) as Button
            button.text = resolveText(args, EXTRA_BUTTON_TEXT, EXTRA_BUTTON_TEXT_ID)
            (findCachedView(R.id.containerButton) as FrameLayout).addView(button)
            // Each click calls createPresenter() and invokes onButtonClick on the presenter it
            // returns.
            button.setOnClickListener { createPresenter().onButtonClick() }
        }
        // An sp size takes precedence over a dimension resource; getDimension already returns
        // pixels, hence COMPLEX_UNIT_PX in the fallback. With neither key the layout's size stays.
        if (args.containsKey(EXTRA_TITLE_SIZE_SP)) {
            (findCachedView(R.id.title)as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, args.getFloat(EXTRA_TITLE_SIZE_SP))
            } else {
            if (args.containsKey(EXTRA_TITLE_SIZE_DIMEN_ID)) {
                val offset = resources.getDimension(args.getInt(EXTRA_TITLE_SIZE_DIMEN_ID))
                (findCachedView(R.id.title) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, offset)
            }
        }
        // Same precedence for the subtitle: sp first, then a dimension resource id, otherwise
        // unchanged.
        if (args.containsKey(EXTRA_SUBTITLE_SIZE_SP)) {
            (findCachedView(R.id.text)as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, args.getFloat(EXTRA_SUBTITLE_SIZE_SP))
            } else {
            if (args.containsKey(EXTRA_SUBTITLE_SIZE_DIMEN_ID)) {
                val offset = resources.getDimension(args.getInt(EXTRA_SUBTITLE_SIZE_DIMEN_ID))
                (findCachedView(R.id.text) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, offset)
            }
        }
    }

    companion object {
        const val EXTRA_TOOLBAR_TITLE: String = "toolbar_title"
        const val EXTRA_TOOLBAR_TITLE_ID: String = "toolbar_title_id"
        const val EXTRA_SHOW_BACK_BUTTON: String = "show_back_button"
        const val EXTRA_TITLE: String = "title"
        const val EXTRA_SUBTITLE: String = "subtitle"
        const val EXTRA_BUTTON_TEXT: String = "button_text"
        const val EXTRA_IMAGE_ID: String = "image_id"
        const val EXTRA_TITLE_ID: String = "title_id"
        const val EXTRA_TITLE_SIZE_SP: String = "title_size_sp"
        const val EXTRA_TITLE_SIZE_DIMEN_ID: String = "title_size_dimen_id"
        const val EXTRA_SUBTITLE_SIZE_SP: String = "subtitle_size_sp"
        const val EXTRA_SUBTITLE_SIZE_DIMEN_ID: String = "subtitle_size_dimen_id"
        const val EXTRA_SUBTITLE_ID: String = "subtitle_id"
        const val EXTRA_BUTTON_TEXT_ID: String = "button_text_id"
        private const val EXTRA_BUTTON_STYLE_ID = "button_style_id"
        /**
         * Passed as defStyleAttr when building a styled button, so no theme attribute supplies a
         * default style.
         */
        const val DEFAULT_INT = 0

        // Puts the given texts and resource ids into a new arguments bundle of the fragment
        fun <T : InfoFragment<*>> insertArguments(fragment: T,
                                                  toolbarTitle: String?,
                                                  title: String?,
                                                  subtitle: String?,
                                                  @DrawableRes imageId: Int? = null,
                                                  @StyleRes buttonStyleId: Int? = null,
                                                  toolbarTitleStringId: Int?,
                                                  titleSizeDimenId: Int?,
                                                  @StringRes titleStringId: Int? = null,
                                                  @StringRes subtitleStringId: Int? = null,
                                                  @StringRes buttonTextId: Int? = null
        ): Fragment = fragment.apply {
            // Replaces any earlier arguments with a new bundle holding only the keys whose
            // parameters are non-null; when both a text and its string id are given, both are
            // stored and resolveText later returns the text.
            arguments = Bundle().apply {
                if (toolbarTitle != null) {
                    putString(EXTRA_TOOLBAR_TITLE, toolbarTitle)
                }
                if (title != null) {
                    putString(EXTRA_TITLE, title)
                }
                if (subtitle != null) {
                    putString(EXTRA_SUBTITLE, subtitle)
                }
                if (toolbarTitleStringId != null) {
                    putInt(EXTRA_TOOLBAR_TITLE_ID, toolbarTitleStringId)
                }
                if (titleSizeDimenId != null) {
                    putInt(EXTRA_TITLE_SIZE_DIMEN_ID, titleSizeDimenId)
                }
                if (titleStringId != null){
                    putInt(EXTRA_TITLE_ID, titleStringId)
                }
                if (subtitleStringId != null){
                    putInt(EXTRA_SUBTITLE_ID, subtitleStringId)
                }
                if (buttonTextId != null){
                    putInt(EXTRA_BUTTON_TEXT_ID, buttonTextId)
                }
                if (imageId != null) {
                    putInt(EXTRA_IMAGE_ID, imageId)
                }
                if (buttonStyleId != null) {
                    putInt(EXTRA_BUTTON_STYLE_ID, buttonStyleId)
                }
            }
        }
    }
}
