/*
 * Sets up a base fragment for a form with surname, name and patronymic fields that subclasses
 * create. In onViewCreated the fragment stores each field, then gives each non-null field its own
 * suggestion adapter, an item click listener and a text listener. Any field a subclass returns as
 * null is left without these. y2 first runs g's implementation and then makes a further call with
 * the owner, the state and this fragment.
 */
package finance.robo.dadata.ui.mvvm.fio

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.microsoft.clarity.ei.b
import com.microsoft.clarity.ei.c
import com.microsoft.clarity.ei.d
import com.microsoft.clarity.ei.e
import com.microsoft.clarity.ei.g

import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

/**
 * An implementation of Fragment based on MVVM pattern for fio search
 */
abstract class DaDataFioSearchFragment<VM : DaDataFioSearchViewModel> : AFragment(), g {

    /** Views */
    var surnameField: DaEditTextInputTypeNoSuggestions? = null
    var nameField: DaEditTextInputTypeNoSuggestions? = null
    var patronymicField: DaEditTextInputTypeNoSuggestions? = null


    abstract fun createSurnameField(): DaEditTextInputTypeNoSuggestions?

    abstract fun createNameField(): DaEditTextInputTypeNoSuggestions?

    abstract fun createPatronymicField(): DaEditTextInputTypeNoSuggestions?

    /**
     * Returns the view model.
     */
    abstract override fun c_4() : VM

    /**
     * When show is false, the field's drop-down list is closed. When show is true, the field is
     * passed to a helper instead. A null field is ignored.
     */
    fun showSuggestions(field: DaEditTextInputTypeNoSuggestions?, show: Boolean) {
        field?.also {
            if (show) com.microsoft.clarity.g.a.q(it) else it.dismissDropDown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fields must be created before the blocks below. Each block only runs when its
        // property is not null.
        surnameField = createSurnameField()
        nameField = createNameField()
        patronymicField = createPatronymicField()

        surnameField?.let {
            // Each field gets its own adapter, so suggestions for one field never appear in
            // another.
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = b(adapter)
            it.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(it, c(this))
        }

        nameField?.let {
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = com.microsoft.clarity.bi.a(adapter, 1)
            it.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(it, d(this))
        }

        patronymicField?.let {
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = com.microsoft.clarity.bi.b(adapter, 1)
            it.setAdapter(adapter)
            com.microsoft.clarity.vd.b.j(it, e(this))
        }

    }

    override fun y2(owner: com.microsoft.clarity.p1.j, state: Lifecycle.State, config: com.microsoft.clarity.ie.d?) {
        // The qualified super runs g's version of y2 before the extra call below.
        super<g>.y2(owner, state, config)

        // Inside apply the receiver is the view model, so the fragment has to be passed as
        // this@DaDataFioSearchFragment.
        c_4().apply {
            com.microsoft.clarity.lk.f.f(
                com.microsoft.clarity.a6.c.m(owner), null, 0,
                com.microsoft.clarity.ei.f(owner, state, null, null, this@DaDataFioSearchFragment), 3
            )
        }
    }
}
