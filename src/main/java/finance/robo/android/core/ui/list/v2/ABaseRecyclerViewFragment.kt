package finance.robo.android.core.ui.list.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration as m
import com.microsoft.clarity.se.c
import finance.robo.android.core.base.AFragment
import robot.zaimer.ru.R
import robot.zaimer.ru.faq.FaqFragment

/**
 * <p>
 * Базовый класс для импелементации фрагментов со списками данных.
 * </p>
 *
 * @param DATA Тип данных списка.
 * @param ADAPTER Тип адаптера списка.
 * @property recyclerView View отображения списка.
 */
abstract class ABaseRecyclerViewFragment<ADAPTER : com.microsoft.clarity.se.b<DATA>, DATA> : AFragment(),
        c<DATA> {

    private var emptyView: com.microsoft.clarity.re.b? = null
    protected lateinit var recyclerView: RecyclerView

    protected open val layoutResId: Int
        get() = R.layout.fragment_recycler_view

    /**
     * Метод инициализации всех View фрагмента.
     *
     * @param inflater Объект макета.
     * @param container ViewGroup.
     * @param savedInstanceState сохраненное состояние.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to container here; the fragment manager adds the returned view itself.
        val v = inflater.inflate(layoutResId, container, false)

        // The safe cast leaves emptyView null when the layout lacks iEmptyView or it has another
        // type; every placeholder update is then skipped.
        emptyView = v.findViewById<View>(R.id.iEmptyView) as? com.microsoft.clarity.re.b
        // An overriding layout must hold a view with id recyclerView, since this lateinit property
        // is read in onViewCreated.
        recyclerView = v.findViewById(R.id.recyclerView)

        return v
    }

    /**
     * Мето инициализации всех компонентов фрагмента.
     *
     * @param view View.
     * @param savedInstanceState сохраненное состояние.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = createAdapter()
        getItemDecoration()?.let {
            recyclerView.addItemDecoration(it)
        }

        // Pull-to-refresh stays enabled only for FaqFragment; every other subclass has it switched
        // off.
        getSwipeRefresh()?.let { swipeLayout ->
            swipeLayout.isEnabled = this is FaqFragment
        }

        val label = getString(R.string.empty_list_text)

        // An empty string resource keeps whatever text the placeholder got from the layout.
        if (label.isNotEmpty()) {

            emptyView?.text = label
        }

    }

    /**
     * Метод обновления визибилности заглушки.
     */
    override fun z2() {

        emptyView?.isVisible = recyclerView.adapter?.itemCount == 0
    }

    /**
     * Метод передачи данных в адаптер с последующим обновлением заглушки.
     */
    override fun J0(items: List<DATA>, animate: Boolean) {

        @Suppress("UNCHECKED_CAST")
        (recyclerView.adapter as ADAPTER)
                .u(items, animate) {

                    z2()
                }
    }

    /**
     * Метод подготовки декоратора списка.
     *
     * @return Декоратор списка.
     */
    protected open fun getItemDecoration(): m? = null

    /**
     * Метод создания декоратора-разделителя списка.
     */
    protected fun createDividerDecoration(): m {

        return m(requireContext(), m.VERTICAL)
    }

    /**
     * Жест обновления списка передаётся в onRefreshRequested.
     */
    override fun onSwipeRefresh() = onRefreshRequested()

    /**
     * Метод загрузки данных списка.
     */
    protected abstract fun loadData()

    /**
     * Метод создания адаптера списка.
     *
     * @return Адаптер списка.
     */
    protected abstract fun createAdapter(): ADAPTER

    /**
     * Метод обработки запроса на обновление списка.
     */
    final override fun onRefreshRequested() {

        // Final, so a refresh request always ends in the subclass's loadData.
        loadData()
    }
}
