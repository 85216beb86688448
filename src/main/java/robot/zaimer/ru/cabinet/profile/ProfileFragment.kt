/*
 * Drives the personal-cabinet drawer. The header shows a name and a balance, and the menu items
 * forward to members of presenter.q. Control runs one way: clicks and onResume call the presenter,
 * mostly by handing the work as a lambda to presenter.e. The presenter then answers through the
 * overridden view methods, which fill the header, toggle the balance spinner and show or hide menu
 * items. All header access goes through the d() extension at the end, which reads header 0, so the
 * layout must declare that header.
 */
package robot.zaimer.ru.cabinet.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.microsoft.clarity.co.d
import com.microsoft.clarity.co.i
import androidx.core.view.isVisible
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_cabinet_personal.*
import robot.zaimer.ru.R
import robot.zaimer.ru.dto.BalanceDTO

class ProfileFragment : AFragment(), i, NavigationView.OnNavigationItemSelectedListener {

    @InjectPresenter
    lateinit var presenter: d

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_cabinet_personal, container, false)
        // This reports that the fragment takes part in the options menu, so the host calls its
        // menu callbacks.
        setHasOptionsMenu(true)

        return rootView
    }


    /**
     * Здесь проставляем все слушатели
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navView comes from the synthetic binding of fragment_cabinet_personal, so it can only be
        // used while the view exists.
        navView.setNavigationItemSelectedListener(this)

        navView.d().apply {
            // The dialog is shown in the child manager, which ties it to this fragment.
            findViewById<ImageView>(R.id.imgBalanceMenuInfoItem).setOnClickListener { BalanceInfoDialog().show(childFragmentManager, null) }

            // Проставляем слушатель на кнопку
            findViewById<FrameLayout>(R.id.getBalanceBtn)
                .setOnClickListener { presenter.e(false, null, { presenter.loadBalance() }) }
            // Проставляем слушатель на контейнер с инфой по балансу
            findViewById<LinearLayout>(R.id.llBalanceContainer).setOnClickListener { presenter.e(false, null, { presenter.loadBalance() }) }
        }

        navView.d().apply {
            // Passes the header's name TextView itself to the presenter.
            presenter.n(findViewById<TextView>(R.id.profileName))
        }
    }

    override fun onResume() {
        super.onResume()

        // Loaded each time the tab is shown; a failure leaves the last values shown.
        presenter.e(
            false,
            null,
            { presenter.loadProfile() },
            { }
        )
    }

    @SuppressLint("SetTextI18n")
    override fun M1(profile: com.microsoft.clarity.dq.d) {
        // For c = "A", d = "B", b = "C" the text is "A B C". An empty d gives "A C" with a single
        // space, because the extra space comes only with _patronymic.
        val _patronymic = if (profile.d.isNotEmpty()) "${profile.d} " else ""
        navView.d().findViewById<TextView>(R.id.profileName).text = "${profile.c} $_patronymic${profile.b}"
    }

    override fun r0(balance: BalanceDTO) {
        // The balance is printed as is, with no rounding. For example, 1500 becomes "1500", a
        // space, then the rur string.
        val _rur = getString(R.string.rur)
        navView.d().apply {
            this.findViewById<TextView>(R.id.tvBalanceMenuItem).text = "${balance.balance} $_rur"
            // After a balance arrives, the fetch button is hidden and the container is shown.
            // Nothing in this class switches them back.
            this.findViewById<FrameLayout>(R.id.getBalanceBtn).isVisible = false
            this.findViewById<LinearLayout>(R.id.llBalanceContainer).isVisible = true
        }
    }

    override fun b0(isLoading: Boolean) {
        val navigationView = navView.d() ?: return
        navigationView.findViewById<ProgressBar>(R.id.pbBalanceLoader).isVisible = isLoading

        // While loading, the label is made INVISIBLE rather than GONE, so it keeps its place in
        // the layout. The refresh icon spins one full turn about its centre every 1000 ms and
        // repeats until a false call clears the animation.
        if (isLoading) {
            navigationView.findViewById<TextView>(R.id.tvGetBalance).visibility = View.INVISIBLE
            val rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 1000
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
                interpolator = AccelerateDecelerateInterpolator()
            }
            navigationView.findViewById<ImageView>(R.id.imgBalanceRefresh).startAnimation(rotateAnimation)
        } else {
            navigationView.findViewById<TextView>(R.id.tvGetBalance).visibility = View.VISIBLE
            navigationView.findViewById<ImageView>(R.id.imgBalanceRefresh).clearAnimation()
        }
    }

    /**
     * Each of these three methods sets the visibility of one drawer menu item. The id must exist
     * in the menu, because findItem returns null otherwise and the access throws.
     */
    override fun H(isVisible_: Boolean) {
        navView.menu.findItem(R.id.nav_complaint).isVisible = isVisible_
    }

    override fun k1(isVisible_: Boolean) {
        navView.menu.findItem(R.id.nav_cabinet_invite_friend).isVisible = isVisible_
    }

    override fun l1(isVisible_: Boolean) {
        navView.menu.findItem(R.id.nav_cabinet_cards).isVisible = isVisible_
    }

    /**
     * Слушатель нажатия на пункты меню личного кабинета
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            // Every case forwards to a member of presenter.q. Only the complaint item first calls
            // presenter.p with a fixed string.
            R.id.nav_in_social_networks -> presenter.q.o0()
            R.id.nav_call -> presenter.q.g(false)
            R.id.nav_complaint -> {
                presenter.p("clickFeedbackPage")
                presenter.q.d()
            }
            R.id.nav_chat -> presenter.q.P(null)

            R.id.nav_cabinet_faq -> presenter.q.Z()

            R.id.nav_no_debt_documents -> presenter.q.O()

            R.id.nav_cabinet_invite_friend -> presenter.q.J0()
            R.id.nav_cabinet_cards -> presenter.q.I0()
            R.id.nav_cabinet_agreements -> presenter.q.A()
            R.id.nav_cabinet_setting -> presenter.q.z0()
            R.id.nav_about -> presenter.q.r0()

            // Exit asks first, then goes through presenter.e with the same first two arguments as
            // the loading on resume, but without a fourth.
            R.id.nav_cabinet_exit -> finance.robo.android.core.ui.SimpleYesNoDialog.create(R.string.profile_logout_question)
                .apply { onYesClick = { presenter.e(false, null, { presenter.logout() }) } }
                .show(childFragmentManager, null)
        }
        // Returns true for every id, including ones not listed, so NavigationView marks any tapped
        // item as selected.
        return true
    }
}

/** The drawer's header, which holds the name and the balance. */
private fun NavigationView.d(): View = getHeaderView(0)
