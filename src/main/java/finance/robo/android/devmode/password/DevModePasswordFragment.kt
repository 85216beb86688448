/*
 * Shows the developer-mode password screen. A button click reads the typed text and passes it to
 * the presenter, with the hosting activity as the screen router. The presenter is built from the
 * dev-mode dependencies and calls showPasswordError back to mark the field with an error.
 */
package finance.robo.android.devmode.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.password.DevModePasswordPresenter
import com.microsoft.clarity.password.DevModePasswordView
import com.microsoft.clarity.deps.devModeDependencies
import com.microsoft.clarity.router.DevModeRouter
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_dev_mode_password.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R

internal class DevModePasswordFragment : AFragment(), DevModePasswordView {

    @InjectPresenter
    lateinit var presenter: DevModePasswordPresenter

    @ProvidePresenter
    fun providePresenter() = devModeDependencies().let {
        DevModePasswordPresenter(it.provideDevModePassword(), it.provideCicerone().router)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dev_mode_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        passwordButton.setOnClickListener {
            presenter.onPasswordVerified(
                password = passwordEditText.text?.toString(),
                screenRouter = context as? DevModeRouter ?: return@setOnClickListener
            )
        }
    }

    override fun showPasswordError() {
        passwordLayout.error = getString(R.string.dev_mode_password_error_text)
    }
}
