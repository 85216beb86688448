package finance.robo.android.documents.ui

import com.microsoft.clarity.fg.a
import com.microsoft.clarity.fg.c
import com.microsoft.clarity.gg.b
import finance.robo.android.core.ui.list.v2.ABaseRecyclerViewFragment
import finance.robo.android.documents.entity.Document
import robot.zaimer.ru.R

abstract class ABaseDocumentsFragment<P : a, A : b>
    : ABaseRecyclerViewFragment<A,Document>(), c {

    abstract fun getPresenter(): P

    override fun onDestroyView() {
        super.onDestroyView()
    }	

    final override fun a(path: String, name: String?, url: String?) {
        val title = getString(R.string.documents_loading_success_template, name)
        val cancel = getString(R.string.documents_open_button_text)
        showActionMessage(title, cancel, com.microsoft.clarity.gg.a(this, path, url))
    }

    override fun b() {
        showMessage(R.string.documents_loading_failed)

    }

    /**
     * This is final, so every documents screen loads through the presenter's s(true).
     */
    final override fun loadData() {
        getPresenter().s(true)
    }

    fun createAdapter(): b {
        return com.microsoft.clarity.gg.b().also {
            // The clicked document is stored in presenter.n before r() runs, so r() sees the
            // selection. The position argument is ignored.
            it.f_3 = { document : Document, _ : Int ->
                val presenter = getPresenter()
                presenter.n = document
                getPresenter().r()
            }
        }
    }
}
