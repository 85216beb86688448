/*
 * Base fragment for three name inputs that each get a suggestion adapter, send typed text to a
 * presenter and show the suggestions passed back. Subclasses supply the three views and the
 * presenter. onViewCreated stores the views and hands them to setupFields for wiring. The
 * presenter calls back through the short-named overrides, and each one maps to updateSuggestions
 * or setInputVisibility for a single field.
 */
package finance.robo.dadata.ui.fio

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.core.view.isVisible

import finance.robo.android.core.base.AFragment
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

abstract class AFioSearchFragment<VIEW : com.microsoft.clarity.bi.g, PRESENTER : com.microsoft.clarity.bi.d<VIEW>> : AFragment(), com.microsoft.clarity.bi.g {

    var firstNameInput: DaEditTextInputTypeNoSuggestions? = null
    var secondNameInput: DaEditTextInputTypeNoSuggestions? = null
    var thirdNameInput: DaEditTextInputTypeNoSuggestions? = null
    /**
     * Emptied by clearSavedStates when the view is destroyed.
     */
    val savedItems = mutableMapOf<String, Any>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firstNameInput = bindViewFirstName()
        secondNameInput = bindViewSecondName()
        thirdNameInput = bindViewThirdName()
        setupFields(
                firstName = firstNameInput,
                secondName = secondNameInput,
                thirdName = thirdNameInput
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedStates()
    }

    abstract fun bindViewFirstName(): DaEditTextInputTypeNoSuggestions?

    abstract fun bindViewSecondName(): DaEditTextInputTypeNoSuggestions?

    abstract fun bindViewThirdName(): DaEditTextInputTypeNoSuggestions?

    abstract fun createPresenter(): PRESENTER

    /**
     * w3, T0 and j2 fill the first, second and third name fields in that order.
     */
    final override fun w3(results: com.microsoft.clarity.df.c) {
        updateSuggestions(firstNameInput, results)
    }

    final override fun T0(results: com.microsoft.clarity.df.c) {
        updateSuggestions(secondNameInput, results)
    }

    final override fun j2(results: com.microsoft.clarity.df.c) {
        updateSuggestions(thirdNameInput, results)
    }

    /**
     * C2 targets the second name input, b3 the first and i0 the third.
     */
    final override fun C2(visibility: Boolean) {
        setInputVisibility(secondNameInput, visibility)
    }

    final override fun b3(visibility: Boolean) {
        setInputVisibility(firstNameInput, visibility)
    }

    final override fun i0(visibility: Boolean) {
        setInputVisibility(thirdNameInput, visibility)
    }

    override fun clearSavedStates() {
        savedItems.clear()
    }

    fun setupFields(
            firstName: DaEditTextInputTypeNoSuggestions?,
            secondName: DaEditTextInputTypeNoSuggestions?,
            thirdName: DaEditTextInputTypeNoSuggestions?
    ) {
        // Each field sends its text to the presenter's s, wrapped in its own df class (f for
        // first, d for second, e for third), so the three fields differ only in that wrapper.
        // Picking a suggestion just clears the adapter and moves focus nowhere.
        firstName?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> adapter.clear() }
            input.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(input) { text: String ->
                createPresenter().s(com.microsoft.clarity.df.f(text))
            }
        }
        secondName?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> adapter.clear() }
            input.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(input) { text: String ->
                createPresenter().s(com.microsoft.clarity.df.d(text))
            }
        }
        thirdName?.let { input ->
            val adapter = com.microsoft.clarity.zh.a(requireContext())
            input.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> adapter.clear() }
            input.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(input) { text: String ->
                createPresenter().s(com.microsoft.clarity.df.e(text))
            }
        }
    }

    fun updateSuggestions(view: DaEditTextInputTypeNoSuggestions?, data: com.microsoft.clarity.df.c) {
        if (view == null) return
        val adapter = view.adapter as? com.microsoft.clarity.zh.a ?: return
        adapter.clear()
        // Stale items are cleared even when both d() and c() are false, so the list is empty in
        // that case.
        if (!data.d() && !data.c()) return
        adapter.b(data.a())
        // The drop-down opens only while the field has focus, so results that arrive after the
        // user has moved on fill the adapter without popping up.
        if (view.hasFocus()) view.showDropDown()
    }

    /**
     * Setting isVisible to false makes the view GONE, so a hidden field takes no layout space.
     */
    fun setInputVisibility(view: DaEditTextInputTypeNoSuggestions?, visibility: Boolean) {
        view?.apply {
            isVisible = visibility
        }
    }

}
