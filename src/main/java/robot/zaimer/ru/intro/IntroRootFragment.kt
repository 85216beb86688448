/*
 * Hosts the onboarding carousel. It builds a privacy-policy sentence with an underlined tappable
 * link, fills a ViewPager with one IntroFragment per slide when t3 runs, and wires three buttons.
 * Ok advances the pager, and on the last slide it calls introPresenter.m.y0() instead. The other
 * two buttons send a named event through introPresenter.o. t3 and the handlers look views up with
 * requireView, so they work only while the view exists.
 */
package robot.zaimer.ru.intro

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.microsoft.clarity.wq.a
import com.microsoft.clarity.wq.b
import com.microsoft.clarity.wq.d
import com.microsoft.clarity.wq.g
import com.microsoft.clarity.wq.i
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class IntroRootFragment : AFragment(), i {
    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_root_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val policyText = getString(R.string.intro_page_privacy_policy_link)
        val fullText = getString(R.string.intro_page_privacy_policy_template, policyText)

        val privacy = SpannableString(fullText)
        // If the formatted template did not contain the link text, startIndex would be -1 and
        // setSpan would throw.
        val startIndex = privacy.indexOf(policyText)
        // For example, the template "See %s" with the link "policy" gives start 4 and end 10. Both
        // spans cover exactly that range.
        val endIndex = startIndex + policyText.length

        privacy.setSpan(
            d(this), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacy.setSpan(
            UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.textPrivacyPolicy).apply {
            // Without LinkMovementMethod, spans in the text would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
            // The highlight color is the background drawn while the link is pressed.
            setHighlightColor(ContextCompat.getColor(obtainContext(), R.color.color_ffffff))
            setLinkTextColor(ContextCompat.getColor(obtainContext(), R.color.color_80000000))
            text = privacy
        }

        requireView().findViewById<Button>(R.id.buttonOk)
            .setOnClickListener { goToNextSlide() }
        requireView().findViewById<Button>(R.id.buttonSuper)
            .setOnClickListener { trackEvent("super") }
        requireView().findViewById<Button>(R.id.buttonSkip)
            .setOnClickListener { trackEvent("skip") }
    }

    override fun t3(slides: Set<g>) {
        // The Set's iteration order sets the slide order, and each slide becomes its own
        // IntroFragment.
        val fragments = slides.map { slide ->
            IntroFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_arg_title_id", slide.a) //первый параметр текст заголовка
                    putInt("key_arg_text_id", slide.b) //второй параметр текст описания
                    putInt("key_arg_image_id", slide.c) // третий параметр картинка
                }
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).let { viewPager ->
            viewPager.adapter = a(fragments, childFragmentManager)
            // With autoRefresh false, the dots are built once from the adapter and are not rebuilt
            // if the adapter changes later.
            requireView().findViewById<TabLayout>(R.id.tabDots).setupWithViewPager(viewPager, false)
        }
    }

    @InjectPresenter
    lateinit var introPresenter: b

    /**
     * The slide index is sent 1-based, so the first page, currentItem 0, is reported as 1.
     */
    fun trackEvent(eventName: String) {
        introPresenter.o(
            eventName, mapOf(
                "onboarding_type" to introPresenter.p,
                "slide_index" to requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1
            )
        )
    }

    fun goToNextSlide() {
        requireView().findViewById<ViewPager>(R.id.viewPager).let { viewPager ->
            viewPager.adapter ?.let { adapter ->
                val nextSlidePosition = viewPager.currentItem + 1
                // With 3 slides, pressing Ok on currentItem 2 gives 3, which equals count, so the
                // pager does not move and m.y0() is called.
                if (nextSlidePosition == adapter.count) {
                    introPresenter.m.y0()
                } else {
                    viewPager.currentItem = nextSlidePosition
                }
            }
        }
    }
}
