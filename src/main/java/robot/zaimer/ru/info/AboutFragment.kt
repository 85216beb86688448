package robot.zaimer.ru.info

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.about.AboutPresenter
import com.microsoft.clarity.about.AboutView
import com.microsoft.clarity.about.ContactsAdapter
import com.microsoft.clarity.about.RequisitesAdapter
import com.microsoft.clarity.companyinfo.CompanyInfo
import com.microsoft.clarity.formerror.showError
import com.microsoft.clarity.spans.ClickableTextSpan
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_about.*
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.R

class AboutFragment : AFragment(), AboutView {

    @InjectPresenter
    lateinit var presenter: AboutPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, true)
    }

    override fun showCompanyInfo(companyInfo: CompanyInfo) {
        textPhone.text = companyInfo.phone
        // The click captures this call's phone, so a later showCompanyInfo rebinds it to the new
        // number.
        textPhone.setOnClickListener { presenter.openPhone(companyInfo.phone) }

        // LinkMovementMethod lets links and clickable spans in the text react to taps; without it
        // they render but do nothing.
        textEmail.movementMethod = LinkMovementMethod.getInstance()
        textEmail.text = getString(R.string.company_info_email_template, companyInfo.email)

        val verbox = getString(R.string.company_info_verbox_title)
        textVerbox.movementMethod = LinkMovementMethod.getInstance()
        val verboxText = SpannableString(verbox)
        val verboxSpan = ClickableTextSpan { presenter.openVerbox() }
        // Make the whole title clickable
        val start = verboxText.toString().indexOf(verbox)
        // Searching the title inside itself always gives 0, so the span runs from 0 to the title
        // length, for example from 0 to 8 for an 8-character title.
        if (start >= 0) {
            verboxText.setSpan(verboxSpan, start, start + verbox.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textVerbox.text = verboxText

        // Each call builds fresh adapters, so the lists show only this CompanyInfo's contacts and
        // requisites.
        contactsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        contactsRecyclerView.adapter = ContactsAdapter().apply {
            submitList(companyInfo.contacts)
        }

        requisitesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        requisitesRecyclerView.adapter = RequisitesAdapter().apply {
            submitList(companyInfo.requisites)
        }

        val copyrightHtml = getString(R.string.company_info_copyright)
        // The two-argument fromHtml exists from API 24. Flag 0 is the legacy mode, which matches
        // what the one-argument form does on older versions.
        copyright.text = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(copyrightHtml, 0)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(copyrightHtml)
        }

        root.showError(true)

    }

    /**
     * Names progressBar as this screen's progress view for AFragment.
     */
    override fun getProgressView(): View = progressBar

    companion object {
        const val defaultIndex = 0
    }
}
