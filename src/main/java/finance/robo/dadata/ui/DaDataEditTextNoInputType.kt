/*
 * Provides an auto-complete text field that reads its validation string, field key and start
 * prefix from XML attributes when it is constructed, then takes part in form validation through
 * overridden members. Validation rules are parsed from the validation string on each read, and
 * onAttachedToWindow uses them to append " *" to a hint when a RequiredRule is present. Errors go
 * through onValidationError and onValidationSuccess into setError, which puts them on a
 * TextInputLayout grandparent or on the view itself. Picking a DaDataSuggestionsResultItem from
 * the dropdown fills the field with that item's value.
 */
package finance.robo.dadata.ui

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.AutoCompleteTextView

import com.google.android.material.textfield.TextInputLayout
import robot.zaimer.ru.R
import com.microsoft.clarity.ue.c

import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import finance.robo.android.core.ui.dynamicui.validator.rules.impl.RequiredRule
import finance.robo.android.dadata.data.models.address.DaDataSuggestionsResultItem

open class DaDataEditTextNoInputType @JvmOverloads constructor(context: Context,
                                                                          attrs: AttributeSet) :
    AutoCompleteTextView(context, attrs), c, com.microsoft.clarity.ue.a {

    override var fieldKey: String? = null
    /**
     * Raw validation string from XML, left empty when the attribute is missing. validationRules
     * parses it each time it is read.
     */
    var validation: String = ""
    var startPrefix: String = ""
    /**
     * Nothing in this class adds to this list. isValid is true exactly when it is empty, and
     * onValidationError shows only its first entry.
     */
    override val validationErrors: MutableList<com.microsoft.clarity.pe.ValidationError> = mutableListOf()

    init {
        com.microsoft.clarity.vd.b.j(this) { error = null }

        // Validation rules (index 4) and field key (index 0)
        var a: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ValidatableInput, 0, 0)
        // Each TypedArray is recycled in a finally block, so it is released even if a read throws.
        try {
            validation = a.getString(R.styleable.ValidatableInput_validation) ?: ""
            fieldKey = a.getString(R.styleable.ValidatableInput_fieldKey)
        } finally {
            a.recycle()
        }

        // Start prefix (index 2)
        a = context.theme.obtainStyledAttributes(attrs, R.styleable.MaterialInputEditText, 0, 0)

        try {
            startPrefix = a.getString(R.styleable.MaterialInputEditText_startPrefix) ?: ""

        } finally {
            a.recycle()
        }
    }

    /**
     * Walks up every View ancestor, not just the direct parent, and returns the nearest
     * TextInputLayout. It returns null once the chain reaches a parent that is not a View.
     */
    private fun getTextInputLayout(): TextInputLayout? {
        var parent = parent
        while (parent is View) {
            if (parent is TextInputLayout) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * Sets the text placed in the field when a dropdown item is picked. A
     * DaDataSuggestionsResultItem gives its value; any other item uses the default conversion.
     */
    final override fun convertSelectionToString(selectedItem: Any?): CharSequence {
        return if (selectedItem is DaDataSuggestionsResultItem) {
            selectedItem.value
        } else {
            super.convertSelectionToString(selectedItem)
        }
    }

    // Marks required fields with an asterisk in the hint.
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The wrapping layout's hint is marked first. The view's own hint is marked only when
        // there is no layout or its hint is empty. The endsWith check stops repeated attaches from
        // stacking asterisks, so "Address" becomes "Address *" once and stays that way.
        if (validationRules.any { it is RequiredRule }) {
            val til = getTextInputLayout()
            if (til != null && til.hint?.isNotEmpty() == true) {
                if (til.hint?.endsWith(" *") == false) til.hint = "${til.hint} *"
            } else if (hint?.isNotEmpty() == true) {
                if (hint?.endsWith(" *") == false) hint = "$hint *"
            }
        }
    }

    // Shows the error on the wrapping TextInputLayout when there is one.
    override fun setError(error: CharSequence?) {
        // Only the grandparent is checked here, not the whole ancestor chain that
        // getTextInputLayout walks.
        val tilParent = parent?.parent
        if (tilParent is TextInputLayout) {
            tilParent.apply {
                isErrorEnabled = true
                this.error = error
                // The error is enabled before the text is set so that it shows, then disabled
                // again for null or empty text so the error area is hidden.
                if (TextUtils.isEmpty(error)) {
                    isErrorEnabled = false
                }
            }
        } else {
            super.setError(error)
        }
    }

    /**
     * Shows only the first collected error. With an empty list the current error is left
     * unchanged.
     */
    override val onValidationError: (c) -> Unit
        get() = { field ->
            if (field.validationErrors.isNotEmpty()) {
                error = com.microsoft.clarity.vd.b.b(this, field.validationErrors.first())
            }
        }

    override val onValidationSuccess: (c) -> Unit
        get() = { _ -> error = null }

    /**
     * Whitespace is trimmed, so a field holding only spaces is validated as empty input.
     */
    override val validationInput: String
        get() = text?.trim().toString()

    /**
     * Parsed again from validation on every read, with no caching, so a runtime change to
     * validation takes effect at once.
     */
    override val validationRules: List<ValidationRule>
        get() = com.microsoft.clarity.pe.b().a(validation)
    final override val isValid: Boolean
        get() = validationErrors.isEmpty()
    final override fun a(): Boolean = super<c>.a()
}
