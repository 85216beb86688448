package finance.robo.dadata.ui.mvvm.addresses

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.Lifecycle

import com.microsoft.clarity.di.c
import com.microsoft.clarity.di.d
import com.microsoft.clarity.di.e
import com.microsoft.clarity.di.g
import com.microsoft.clarity.di.i
import com.microsoft.clarity.di.j
import com.microsoft.clarity.vd.b

import finance.robo.android.core.mvvm.base.AFragment
import finance.robo.android.core.ui.validatable.InputEditText
import finance.robo.dadata.ui.DaEditTextInputTypeNoSuggestions

import robot.zaimer.ru.R

/**
 * An implementation of Fragment based on MVVM pattern for address form
 */
abstract class DaDataAddressSearchFragment<VM : DaDataAddressSearchViewModel> : AFragment(), j {

    /** Views */
    var regionField: DaEditTextInputTypeNoSuggestions? = null
    var cityField: DaEditTextInputTypeNoSuggestions? = null
    var streetField: DaEditTextInputTypeNoSuggestions? = null
    var houseField: DaEditTextInputTypeNoSuggestions? = null
    var flatField: InputEditText? = null
    var hintField: InputEditText? = null
    var submitButton: Button? = null


    /**
     * Sets up the user interface. Called before the fields are created.
     */
    abstract fun setupViews()

    /**
     * Returns the city field. Its adapter and listeners are set up by this fragment.
     */
    abstract fun createCityField(): DaEditTextInputTypeNoSuggestions?

    /**
     * Returns the street field. Its adapter and listeners are set up by this fragment.
     */
    abstract fun createStreetField(): DaEditTextInputTypeNoSuggestions?

    /**
     * Returns the house field. Its adapter and listeners are set up by this fragment.
     */
    abstract fun createHouseField(): DaEditTextInputTypeNoSuggestions?

    /**
     * Returns the flat field. Its text listener is set up by this fragment.
     */
    abstract fun createFlatField(): InputEditText?

    /**
     * Returns the hint field. It is disabled by this fragment.
     */
    abstract fun createHintField(): InputEditText?

    /**
     * Returns the submit button. Its click listener is set up by this fragment.
     */
    abstract fun createSubmitButton(): Button?

    /**
     * Returns the view model.
     */
    abstract override fun c_4() : VM

    /**
     * The field is enabled only for non-empty text, so a null or empty value both clears and
     * disables it.
     */
    fun setCityText(text: String?) {
        cityField?.let {
            it.isEnabled = !text.isNullOrEmpty()
            it.setText(text)
        }
    }

    fun setStreetText(text: String?) {
        streetField?.let {
            it.setText(text)
            it.isEnabled = !text.isNullOrEmpty()
        }
    }

    fun setHouseText(text: String?) {
        houseField?.let {
            it.setText(text)
            it.isEnabled = !text.isNullOrEmpty()
        }
    }

    /**
     * A null text skips the b.o call entirely, while an empty string passes true to it.
     */
    fun setHintText(text: String?) {
        hintField?.let {
            it.setText(text)
            text?.also { message ->
                b.o(it, message.isEmpty())
            }
        }
    }

    fun showValidationError(field: com.microsoft.clarity.ue.a) {
        field.setError(getString(R.string.dadata_field_validation_error))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs before any create call, so the create functions can return views
        // prepared there.
        setupViews()

        regionField = null

        // All fields are assigned before any listener is wired, because each click listener is
        // given the next field in the chain. City gets street, street gets house, and house gets
        // flat. Creating them later would hand the listeners null.
        cityField = createCityField()
        streetField = createStreetField()
        houseField = createHouseField()
        flatField = createFlatField()
        hintField = createHintField()

        submitButton = createSubmitButton()

        regionField?.let {
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = com.microsoft.clarity.di.b(this, it, cityField, adapter)
            it.setAdapter(adapter)

            b.j(it, c(it, this))
        }

        // Each field gets its own adapter instance, and the same instance is passed to both its
        // click listener and setAdapter. Keep them the same object.
        cityField?.let {
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = com.microsoft.clarity.ai.b(this, it, streetField, adapter, 1)
            it.setAdapter(adapter)

            b.j(it, d(it, regionField, this))
        }

        streetField?.let {
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = com.microsoft.clarity.ai.c(this, it, houseField, adapter, 1)
            it.setAdapter(adapter)

            b.j(it, e(it, this))
        }

        houseField?.let {
            val adapter = com.microsoft.clarity.zh.a(fragmentContext)
            it.onItemClickListener = com.microsoft.clarity.ai.d(it, this, flatField, adapter)
            it.setAdapter(adapter)

            b.j(it, com.microsoft.clarity.di.f(it, this))
        }

        flatField?.let {
            b.j(it, g(this))
        }

        // The hint field is display-only, and its text arrives through setHintText.
        hintField?.let {
            it.isEnabled = false
        }

        submitButton?.let {
            it.setOnClickListener(com.microsoft.clarity.n7.k(this, 17))
        }
    }

    /**
     * super<j> runs the y2 of interface j explicitly before launching i with this owner, state and
     * fragment.
     */
    override fun y2(owner: com.microsoft.clarity.p1.j, state: Lifecycle.State, config: com.microsoft.clarity.ie.d?) {
        super<j>.y2(owner, state, config)

        c_4().apply {
            com.microsoft.clarity.lk.f.f(
                com.microsoft.clarity.a6.c.m(owner), null, 0,
                i(owner, state, null, null, this@DaDataAddressSearchFragment), 3
            )
        }
    }
}
