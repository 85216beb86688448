package finance.robo.android.bankcards.flow

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.microsoft.clarity.h.h
import com.microsoft.clarity.m9.b
import com.microsoft.clarity.rd.m
import com.microsoft.clarity.rd.o
import com.microsoft.clarity.rd.p
import finance.robo.android.bankcards.dto.BankCardDTO
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import robot.zaimer.ru.R

class CardsListFragment : ABaseRecyclerViewFragment(), o {
    lateinit var presenter: m
    private val viewCache = mutableMapOf<Int, View>()

    val dependencies by lazy {
        b.j(this).get(com.microsoft.clarity.pd.a::class.java) as com.microsoft.clarity.pd.a
    }

    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, PresenterFactory(this))

    /**
     * Built at construction, so presenterLazy.value is resolved right away. Both callbacks throw
     * if presenter.e_3 does not implement o.
     */
    private val adapter = com.microsoft.clarity.sd.a(presenterLazy.value).apply {
        f_3 = { card, position ->
            (presenter.e_3 as o).r(card)
        }
        h = {
            (presenter.e_3 as o).w0()
        }
    }

    override fun createAdapter(): com.microsoft.clarity.se.b = adapter
    override fun z2() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument counts as false.
        adapter.i = arguments?.getBoolean("showAddCardButton") ?: false

        // The layout must contain a toolbar (!!). It is hidden, and the parent's toolbar is
        // configured instead.
        viewCache.getOrPut(R.id.toolbar, { getView()?.findViewById(R.id.toolbar)!! }).let { toolbar ->
            toolbar as Toolbar
            toolbar.visibility = View.GONE
        }
        (parentFragment as AbstractFullFlowBankCardsFragment).let { parentFragment ->
            parentFragment.toolbar?.setTitle(R.string.bank_card_list_title)
            parentFragment.toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
            (parentFragment.activity as? h)
                ?.b4(parentFragment.toolbar)
        }

    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    override fun r(card: BankCardDTO) {
        (parentFragment as p).r(card)
    }

    override fun w0() {
        (parentFragment as p).i2(false)
    }

    override fun V3() {
        u(R.string.cards_error)
    }

    override fun loadData() {
        presenter.r()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }
}
