/*
 * Provides a shared photo-taking screen. Each subclass supplies a layout through layoutId, and the
 * fragment inflates it, titles the toolbar and forwards clicks on buttonMakePhoto to
 * presenter.onMakePhotoClick. isPhotoRequired is read once, when the presenter is resolved from
 * Koin. The layout must contain views with the ids toolbar, buttonMakePhoto and progressLayout, or
 * the calls on them throw.
 */
package robot.zaimer.ru.registration.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.content.Intent
import android.provider.Settings
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.xs.d
import com.microsoft.clarity.xs.f
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import robot.zaimer.ru.R

abstract class SmartBaseMakePhotoFragment : AFragment(), f {
    /**
     * Defaults to false; a subclass overrides it to pass true into the presenter's Koin
     * parameters.
     */
    open val isPhotoRequired: Boolean
        get() = false

    @InjectPresenter
    lateinit var presenter: d

    // Resolves the presenter from the DI container, passing isPhotoRequired as its parameter.
    @ProvidePresenter
    open fun providePresenter(): d {
        val parameters = { parametersOf(isPhotoRequired) }
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().get<d>(null, parameters)
        }.value as d
    }

    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * requireView throws if this runs before onCreateView returns or after the view is destroyed.
     */
    final override fun getProgressLayout(): View = requireView().findViewById(R.id.progressLayout)

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.registration_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        view.findViewById<Button>(R.id.buttonMakePhoto).setOnClickListener { presenter.onMakePhotoClick() }
    }

    /** The phone's lock settings, where a screen lock is set (the photos are kept safe with it). */
    fun openPhoneLocks() = startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
}
