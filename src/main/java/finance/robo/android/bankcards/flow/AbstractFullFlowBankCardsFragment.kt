/*
 * Hosts the bank-card flow and swaps either the card list or the add-card page into
 * R.id.fragmentContainer. The choice comes from the "argsFragmentType" argument that Factory
 * stores. Add-card results arrive either from the child fragment result "add_bank_card_request" or
 * from the activity launcher, and both are passed to the subclass's onFlowArguments. A card picked
 * in the list reaches onCardSelected through r. Back presses on the add page go to
 * handleBackPress, which hands ADD flows to onAddRequested and returns every other flow to the
 * list.
 */
package finance.robo.android.bankcards.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as c
import finance.robo.android.bankcards.flow.BankCardsFragmentType as j
import com.microsoft.clarity.rd.p
import finance.robo.android.bankcards.dto.BankCardDTO
import finance.robo.android.core.base.AFragment
import finance.robo.android.core.base.ErrorView
import robot.zaimer.ru.R
import robot.zaimer.ru.bankcardsv3.add.AddCardFragmentV3

abstract class AbstractFullFlowBankCardsFragment : AFragment(), p, com.microsoft.clarity.rd.CardsFlowView {
    @JvmField
    var toolbar: Toolbar? = null

    @JvmField
    var errorView: ErrorView? = null

    abstract fun onFlowArguments(arguments: Bundle)
    private val viewCache = mutableMapOf<Any, View>()

    companion object {
        // A single shared Factory that callers use to build configured subclasses.
        val FACTORY = Factory()
    }

    /**
     * Needs a public no-arg constructor because of newInstance. getFragmentType reads
     * argsFragmentType; the list always offers to add a card.
     */
    class Factory {
        /**
         * Reflection needs a concrete subclass; newInstance throws if the class is abstract or its
         * constructor is not accessible. A null flowActionPay is stored as a null value.
         */
        fun create( clazz: Class<out AbstractFullFlowBankCardsFragment>,  type: j,  flowActionPay: Boolean?,
            ): AbstractFullFlowBankCardsFragment {
            return clazz.newInstance().apply {
                arguments = bundleOf(
                    "argsFragmentType" to type,
                    "flowActionPay" to flowActionPay,
                )
            }
        }
    }

    // Activity-result registration must happen before the fragment is created, which is why it
    // is made with the fragment. The older add-card page's result reads as the newer one's.
    val addCardLauncher = registerForActivityResult(c()) {
        // RESULT_OK becomes true; cancellation or any other code becomes false.
        onFlowArguments(bundleOf("add_bank_card_result" to (it.resultCode == Activity.RESULT_OK)))
    }
    /**
     * A null or unrecognised type falls into the else branch, so the list is shown.
     */
    open fun handleBackPress() {
        when (getFragmentType()) {
            j.ADD -> {
                onAddRequested()
            }
            else -> {
                e2()
            }
        }
    }

    /**
     * With skipConfirmation set, one pop is queued for each back-stack entry, so back from the new
     * list cannot return to an earlier add page. Without it, existing entries stay on the stack.
     */
    final override fun e2(skipConfirmation: Boolean) {
        if (skipConfirmation) {
            repeat(childFragmentManager.backStackEntryCount) {
                childFragmentManager.popBackStack()
            }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, CardsListFragment().apply {
                arguments = bundleOf(
                    "showAddCardButton" to true,
                )
            }, CardsListFragment::class.java.canonicalName)
            .commit()
    }

    override fun i2(needsBackTransition: Boolean) = showAddCard(needsBackTransition)

    /** Opens the card page over the list; back returns to the list. */
    open fun showAddCard(isCanReturn: Boolean) {
        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AddCardFragmentV3(), AddCardFragmentV3::class.java.canonicalName)
            .addToBackStack(null)
            .commit()
    }

    /** Back on the card page leaves the page; elsewhere an opened child goes back, if any. */
    override fun onBackPressed(): Boolean? =
        if (childFragmentManager.findFragmentById(R.id.fragmentContainer) is AddCardFragmentV3) {
            handleBackPress()
            true
        } else popBackStackIfPossible()

    /**
     * Returns false when the child stack is empty, so the caller can handle back itself.
     */
    open fun popBackStackIfPossible(): Boolean {
        return if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            true
        } else false
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is registered in onCreate with this fragment as lifecycle owner, so results
        // set by a child are delivered once the host is started.
        childFragmentManager.setFragmentResultListener("add_bank_card_request", this) { _, bundle -> onFlowArguments(bundle) }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lookups return null if the layout lacks these ids, and callers use them
        // null-safely.
        toolbar = view.findViewById(R.id.toolbar)
        errorView = view.findViewById(R.id.errorView)
        // This runs on every view creation, so a child restored after recreation is replaced by a
        // fresh list or add page.
        when (getFragmentType()) {
            j.ADD -> {
                i2(false)
            }
            else -> {
                e2()
            }
        }
    }

    override fun clearSavedStates() {
        viewCache.clear()
    }

    abstract fun onAddRequested()

    abstract fun onCardSelected(card: BankCardDTO)

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_root_cards, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    final override fun getErrorView(): com.microsoft.clarity.yd.j? = errorView

    /**
     * A safe cast, so missing arguments or a value of another type yield null instead of throwing.
     */
    fun getFragmentType(): j? {
        val typeRaw = arguments?.getSerializable("argsFragmentType")
        return typeRaw as? j
    }

    /**
     * Receives list selections from CardsListFragment and passes them to the subclass.
     */
    final override fun r(card: BankCardDTO) {
        onCardSelected(card)
    }
}
