package textlinks

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Makes a text a link: the part the resource marks with a style span, or all of it. */
object LinkSpanBinder {
    fun bindLink(textView: TextView, text: CharSequence, onLinkClick: () -> Unit) {
        val spannable = SpannableString(text)
        val marked = (text as? Spanned)?.let { it.getSpans(0, it.length, Any::class.java).firstOrNull()?.let { span -> it.getSpanStart(span) to it.getSpanEnd(span) } }
        val (start, end) = marked ?: (0 to text.length)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onLinkClick()
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
