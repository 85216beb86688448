/*
 * Shows a list of URLs and passes add, choose and remove actions to a Moxy presenter built from
 * the dev-mode URL storage. Moxy calls provideUrlListPresenter to create the presenter and injects
 * it into urlListPresenter. m2 pushes a new list into the adapter, while c1 and r1 each hand one
 * url back to the presenter through its e method.
 */
package finance.robo.android.devmode.url.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.deps.devModeDependencies
import com.microsoft.clarity.eg.a
import com.microsoft.clarity.eg.h
import com.microsoft.clarity.eg.j
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_url_list.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import robot.zaimer.ru.R

class UrlListFragment : AFragment(), j {

    @InjectPresenter
    lateinit var urlListPresenter: h

    @ProvidePresenter
    fun provideUrlListPresenter() = h(devModeDependencies().provideUrlListStorage())

    private lateinit var adapter: a

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created only once the view exists, so m2 must not run before
        // onViewCreated or the lateinit field throws.
        adapter = a(this)

        recyclerView.adapter = adapter
        // The field's text, which is null when there is no Editable, goes to the presenter
        // unchecked, with no empty or null test here.
        addUrlButton.setOnClickListener { urlListPresenter.addUrl(urlEditText.text?.toString()) }
    }

    /**
     * Same launch pattern as r1, but choosing the url; the presenter is read once so the block and the
     * call share one instance.
     */
    override fun c1(url: com.microsoft.clarity.cg.a) {
        // Runs the presenter's coroutine for the selected url
        val presenter = urlListPresenter
        presenter.e(block = { presenter.chooseUrl(url) })
    }

    override fun r1(url: com.microsoft.clarity.cg.a) {
        val presenter = urlListPresenter
        presenter.e(block = { presenter.removeUrl(url) })
    }

    override fun m2(list: List<com.microsoft.clarity.cg.a>) {
        adapter.q(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_url_list, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
