/*
 * Base screen for the mobile ID step: it inflates one fixed layout, sets the toolbar title and
 * sends primary and secondary button clicks to the presenter. Subclasses change only the image and
 * texts in onViewCreated, and onCreateView is final, so every subclass shares the layout.
 * providePresenter builds the presenter with a flag that is true only for ErrorMobileIdFragment
 * and its subclasses.
 */
package robot.zaimer.ru.registration.mobileid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ns.e
import com.microsoft.clarity.ns.h
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R

open class MobileIdFragment : AFragment(), h {

    @InjectPresenter
    lateinit var presenter: e

    @ProvidePresenter
    fun providePresenter() = e(this is ErrorMobileIdFragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setToolbar(this, false)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            // The title is assigned after setToolbar, so this text is the one left in place.
            // getString resolves to the fragment's, since Toolbar has no such member.
            title = getString(R.string.mobile_id_title_text)
        }

        requireView().findViewById<Button>(R.id.buttonPrimary)
            .setOnClickListener { presenter.onPrimaryClick() }

        requireView().findViewById<Button>(R.id.buttonSecondary)
            .setOnClickListener { presenter.onSecondaryClick() }

    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mobile_id, container, false)
    }
}
