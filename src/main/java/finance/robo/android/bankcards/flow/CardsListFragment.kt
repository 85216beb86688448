/*
 * Shows the user's cards through the sd.a adapter and loads them with presenter.r. Card taps and
 * the add-card action are forwarded to the parent, which must be an
 * AbstractFullFlowBankCardsFragment that also implements p; otherwise the casts throw
 * ClassCastException. The list hides its own toolbar and retitles the parent's toolbar instead.
 */
package finance.robo.android.bankcards.flow

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity as h
import moxy.presenter.InjectPresenter
import com.microsoft.clarity.m9.b
import com.microsoft.clarity.rd.m
import com.microsoft.clarity.rd.o
import com.microsoft.clarity.rd.p
import finance.robo.android.bankcards.dto.BankCardDTO
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import robot.zaimer.ru.R

class CardsListFragment : ABaseRecyclerViewFragment<com.microsoft.clarity.sd.a, BankCardDTO>(), o {
    @InjectPresenter
    lateinit var presenter: m
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Resolved on first access, which needs an attached fragment because requireContext throws
     * otherwise.
     */
    val dependencies by lazy {
        b.i(requireContext())[com.microsoft.clarity.pd.a::class.java] as com.microsoft.clarity.pd.a
    }

    /**
     * The fragment itself serves as ComponentCallbacks, so PresenterFactory resolves the presenter
     * dependency from Koin.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, PresenterFactory(this))

    /**
     * Built at construction, so presenterLazy.value is resolved right away. Both callbacks go to
     * the list's own view handling.
     */
    private val adapter = com.microsoft.clarity.sd.a(presenterLazy.value).apply {
        // The position is ignored; only the card is forwarded.
        f_3 = { card, position ->
            r(card)
        }
        h = {
            w0()
        }
    }

    override fun createAdapter(): com.microsoft.clarity.sd.a = adapter
    override fun z2() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults to false when arguments or the key are missing; the host always passes true.
        adapter.i = arguments?.getBoolean("showAddCardButton") ?: false

        // The first lookup is cached by id, and `!!` throws if the layout has no toolbar.
        viewCache.getOrPut(R.id.toolbar, { getView()?.findViewById(R.id.toolbar)!! }).let { toolbar ->
            toolbar as Toolbar
            toolbar.visibility = View.GONE
        }
        (parentFragment as AbstractFullFlowBankCardsFragment).let { parentFragment ->
            parentFragment.toolbar?.setTitle(R.string.bank_card_list_title)
            // The parent's toolbar becomes the action bar only when the parent's activity is an
            // AppCompatActivity.
            parentFragment.toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
            (parentFragment.activity as? h)
                ?.setSupportActionBar(parentFragment.toolbar)
        }

    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun r(card: BankCardDTO) {
        (parentFragment as p).r(card)
    }

    /**
     * The parent opens the add page with false as its return flag.
     */
    override fun w0() {
        (parentFragment as p).i2(false)
    }

    /**
     * Shows the cards_error string through the inherited u.
     */
    override fun V3() {
        u(R.string.cards_error)
    }

    /**
     * Loading is delegated entirely to the presenter.
     */
    override fun loadData() {
        presenter.r()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
