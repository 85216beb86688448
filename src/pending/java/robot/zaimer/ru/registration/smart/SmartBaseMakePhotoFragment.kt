package robot.zaimer.ru.registration.smart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import com.microsoft.clarity.h6.z
import com.microsoft.clarity.md.h
import com.microsoft.clarity.xs.d
import com.microsoft.clarity.xs.f
import com.microsoft.clarity.zl.c
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_in_process.progressLayout
import kotlinx.android.synthetic.main.fragment_in_process.toolbar
import robot.zaimer.ru.R

abstract class SmartBaseMakePhotoFragment : AFragment(), f {
    /**
     * Defaults to false; subclasses override it to change the value handed to the presenter
     * through the parameters lambda.
     */
    open val isPhotoRequired: Boolean
        get() = false

    lateinit var presenter: d

    // Resolves the presenter from the DI container, passing isPhotoRequired as its parameter.
    open fun providePresenter(): d {
        // Wrapped in a lambda so isPhotoRequired is read when the lambda runs, not when
        // providePresenter is entered.
        val parameters = { z.i(isPhotoRequired) }
        // The lazy is built and read within each call, so nothing is cached and every call asks
        // the container again.
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            (z.g(this).b_3 as c).c().b(d::class, null, parameters)
        }.value as d
    }

    @get:LayoutRes
    abstract val layoutId: Int

    final override fun getProgressLayout(): View = progressLayout

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setTitle(R.string.registration_title)
        setToolbarOptions(toolbar, true, R.drawable.ic_window_close)

        view.findViewById<Button>(R.id.buttonMakePhoto).setOnClickListener(h(this, 29))
    }
}
