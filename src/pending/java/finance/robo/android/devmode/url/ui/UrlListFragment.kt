package finance.robo.android.devmode.url.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.eg.a
import com.microsoft.clarity.eg.d
import com.microsoft.clarity.eg.g
import com.microsoft.clarity.eg.h
import com.microsoft.clarity.eg.j
import com.microsoft.clarity.n7.x
import finance.robo.android.core.base.AFragment
import kotlinx.android.synthetic.main.fragment_url_list.*
import robot.zaimer.ru.R

class UrlListFragment : AFragment(), j {

    lateinit var urlListPresenter: h

    private lateinit var adapter: a

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is built here because it takes this fragment, and recyclerView only resolves
        // after onCreateView returns the inflated view.
        adapter = a(this)

        recyclerView.adapter = adapter
        addUrlButton.setOnClickListener(x(this, 11))
    }

    /**
     * Same launch pattern as r1, but with block g; the presenter is read once so the block and the
     * call share one instance.
     */
    override fun c1(url: com.microsoft.clarity.cg.a) {
        // Runs the presenter's coroutine for the selected url
        val presenter = urlListPresenter
        presenter.e(block = g(presenter, url, null))
    }

    override fun r1(url: com.microsoft.clarity.cg.a) {
        val presenter = urlListPresenter
        presenter.e(block = d(presenter, url, null))
    }

    /**
     * Hands the whole list to the adapter. Calling this before onViewCreated throws, because
     * adapter is lateinit.
     */
    override fun m2(list: List<com.microsoft.clarity.cg.a>) {
        adapter.q(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_url_list, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
