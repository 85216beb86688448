package robot.zaimer.ru.registration.mobileid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.ns.e
import com.microsoft.clarity.ns.h
import com.microsoft.clarity.wo.c
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R

/**
 * Open so the Init and Error screens share this setup. Subclasses may only restyle views whose ids
 * exist in fragment_mobile_id.
 */
open class MobileIdFragment : AFragment(), h {

    lateinit var presenter: e

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            attachActionBar(this, false)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.mobile_id_title_text)
        }

        requireView().findViewById<Button>(R.id.buttonPrimary)
            .setOnClickListener(c(this, 11))

        requireView().findViewById<Button>(R.id.buttonSecondary)
            .setOnClickListener(com.microsoft.clarity.xp.f(this, 6))

    }

    /**
     * Final, so every subclass gets the same layout and the ids looked up in onViewCreated always
     * exist.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mobile_id, container, false)
    }
}
