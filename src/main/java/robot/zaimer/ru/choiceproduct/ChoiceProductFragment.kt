/*
 * Lists products in a vertical RecyclerView for the user to choose from. The Moxy-injected
 * presenter pushes the list in through showProducts. Tapping a product is routed to
 * presenter.onProductSelected, and the details action opens CardDetailsBottomSheet. Back press
 * opens a cancel dialog instead of leaving the screen.
 */
package robot.zaimer.ru.choiceproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.ot.r
import com.microsoft.clarity.po.a
import com.microsoft.clarity.po.f
import com.microsoft.clarity.po.h
import finance.robo.android.core.base.AFragment
import moxy.presenter.InjectPresenter
import robot.zaimer.ru.network.ProductDTO
import kotlinx.android.synthetic.main.fragment_choice_product.*
import robot.zaimer.ru.R
import robot.zaimer.ru.cabinet.loans.newloan.canceldialog.LoanCancelDialog

class ChoiceProductFragment : AFragment(), h {

    companion object {
        const val defaultPosition = 0
    }

    // presenter

    @InjectPresenter
    lateinit var presenter: f

    // view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // header
        toolbar.setTitle(R.string.choice_product_title)
        setupToolbar(toolbar, true, R.drawable.ic_window_close)

        initUi()
    }


    /**
     * Assigned only in initUi, so showProducts must not run before onViewCreated or the lateinit
     * access throws.
     */
    lateinit var adapter: a

    private fun initUi() {
        // Both callbacks are passed as method references, so the adapter reports selections
        // straight to the presenter and detail requests back to this fragment.
        adapter = a(presenter::onProductSelected, ::onProductDetails)

        recyclerProducts.layoutManager = LinearLayoutManager(context)
        recyclerProducts.adapter = adapter

        // spacing_normal is resolved to whole pixels and used as the spacing between list items.
        val offset = resources.getDimensionPixelSize(R.dimen.spacing_normal)
        recyclerProducts.addItemDecoration(r(offset))
    }

    private fun onProductDetails() {
        // The sheet is shown with an empty tag on the child fragment manager.
        CardDetailsBottomSheet().show(childFragmentManager, "")
    }

    /**
     * Gives the base fragment the progressLayout view to use as this screen's progress indicator.
     */
    override fun getProgressView(): View? = progressLayout

    override fun showCancelDialog(): Boolean? {
        val dialog = LoanCancelDialog()
        dialog.arguments = bundleOf("key_show_new_loan_button" to false)
        // No listener is set, so the dialog's buttons report nothing back to this screen.
        dialog.listener = null
        dialog.showDialog(childFragmentManager, null)

        return true
    }

    override fun onBackPressed(): Boolean? = showCancelDialog()

    override fun showProducts(products: List<ProductDTO>) {
        // Replaces the whole list on every call rather than appending.
        adapter.items = products
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_choice_product, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
