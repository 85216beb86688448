/*
 * An input field inside a Material TextInputLayout that carries validation settings read from XML
 * attributes and reports itself valid only while its error list is empty. Errors are shown through
 * the overridden setError on the enclosing layout, and any later text change hides them again. A
 * single text watcher, registered before the attributes are read, keeps the text starting with
 * startPrefix and shows the start icon only when the text is non-empty. Assigning a non-empty mask
 * then adds a second watcher that formats the input. When the view is attached, " *" is appended
 * to the hint if a RequiredRule is present.
 */
package finance.robo.android.core.ui.validatable

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.clarity.pe.ValidationError
import com.microsoft.clarity.ue.c
import com.microsoft.clarity.vd.b
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import finance.robo.android.core.ui.dynamicui.validator.rules.impl.RequiredRule
import com.redmadrobot.inputmask.MaskedTextChangedListener
import robot.zaimer.ru.R

class MaterialInputEditText : TextInputEditText, c, com.microsoft.clarity.ue.a {

    override var fieldKey: String? = null

    /**
     * Only read in this class: isValid checks whether it is empty, and onValidationError shows its
     * first entry.
     */
    override val validationErrors = mutableListOf<ValidationError>()

    /**
     * Правила валидации поля
     */
    var validation = ""

    /**
     * Маска вводимых данных
     */
    var mask = ""
        set(value) {
            // The check below reads the value just stored, so an empty mask leaves any earlier
            // mask watcher installed.
            field = value
            if (mask.isNotEmpty()) {
                setCustomMask(mask)
            }
        }

    /**
     * Описание поля
     */
    var description = ""

    /**
     * With the default empty prefix every text passes the startsWith check, so the prefix rule has
     * no effect.
     */
    var startPrefix = ""

    /**
     * -1 means no icon, and only a positive id lets the watcher toggle the layout's start icon.
     */
    var startIconResId = -1

    var requiredMarkEnabled: Boolean = true

    /**
     * Kept so that a new mask can remove the previous watcher instead of stacking formatters.
     */
    private var maskWatcher: MaskedTextChangedListener? = null

    override val validationInput: String
        get() = (text?.let { it.trim() }).toString()

    /**
     * Rebuilt from the validation string on every read, so changes to validation apply on the next
     * read.
     */
    override val validationRules: List<ValidationRule>
        get() = com.microsoft.clarity.pe.b().a(validation)

    override val onValidationError: (c) -> Unit
        get() = { validatable: c ->
            val errors = validatable.validationErrors
            if (errors.isNotEmpty()) {
                // Only the first error is shown, and it goes through the overridden setError
                // below.
                this.error = b.b(this, errors.first())
            }
        }

    /**
     * Does nothing, because the text watcher already clears a shown error on the next edit.
     */
    override val onValidationSuccess: (c) -> Unit
        get() = {}

    override val isValid: Boolean
        get() {
            return validationErrors.isEmpty()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.addTextChangedListener(
            object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // nothing
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // nothing
                }

                override fun afterTextChanged(s: Editable?) {
                    // если стояла ошибка - то убираем ее
                    (this@MaterialInputEditText.parent?.parent as? TextInputLayout)?.apply {
                        if (this.error != null) {
                            this@MaterialInputEditText.error = null
                        }
                    }

                    // Restores the prefix when an edit removes part of it; for example, prefix
                    // "+7" with the text edited to "+" becomes "+7" with the cursor at 2. The
                    // setText call runs this watcher again, but the text then starts with the
                    // prefix, so it does not repeat.
                    if (!s.toString().startsWith(startPrefix)) {
                        setText(startPrefix)
                        Selection.setSelection(this@MaterialInputEditText.text, text?.length ?: 0)
                    } else if (this@MaterialInputEditText.text?.length == startPrefix.length) {
                        // Posted so that the cursor moves past the prefix only after the current
                        // edit has finished.
                        this@MaterialInputEditText.post { Selection.setSelection(this@MaterialInputEditText.text, startPrefix.length) }
                    }

                    if (startIconResId > 0) {
                        getTextInputLayout()?.apply {
                            if (s.isNullOrEmpty()) {
                                startIconDrawable = null
                            } else {
                                startIconDrawable = ContextCompat.getDrawable(this@MaterialInputEditText.context, startIconResId)
                            }
                        }
                    }
                }
            }
        )

        // Each typed array is recycled in finally, even when reading an attribute throws.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ValidatableInput,
            0, 0
        ).apply {

            try {
                validation = getString(R.styleable.ValidatableInput_validation).orEmpty()
                fieldKey = getString(R.styleable.ValidatableInput_fieldKey)
                requiredMarkEnabled = getBoolean(R.styleable.ValidatableInput_requiredMarkEnabled, true)
            } finally {
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialInputEditText,
            0, 0
        ).apply {
            try {
                // Goes through the mask setter, so the mask watcher is registered after the
                // constructor's own watcher.
                mask = getString(R.styleable.MaterialInputEditText_mask) ?: ""
            } finally {
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialInputEditText,
            0, 0
        ).apply {
            try {
                description = getString(R.styleable.MaterialInputEditText_description) ?: ""
            } finally {
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialInputEditText,
            0, 0
        ).apply {
            try {
                startPrefix = getString(R.styleable.MaterialInputEditText_startPrefix) ?: ""
            } finally {
                recycle()
            }
        }

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ValidatableInput,
            0, 0
        ).apply {
            try {
                startIconResId = getResourceId(R.styleable.ValidatableInput_startIcon, -1)
            } finally {
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // установка обязательности поля
        val isRequired = validationRules.firstOrNull() { rule ->
            rule is RequiredRule
        }
        // A marker is added only when some rule is a RequiredRule and requiredMarkEnabled allows
        // it.
        if (isRequired != null && requiredMarkEnabled) {
            val textInputLayout = getTextInputLayout()
            if (textInputLayout != null && !textInputLayout.hint.isNullOrEmpty()) {
                // The layout hint takes precedence; the endsWith check stops a second attach from
                // adding another marker (for example, "Имя" becomes "Имя *" once).
                if (!textInputLayout.hint.toString().endsWith(" *")) textInputLayout.hint = "${textInputLayout.hint} *"
            } else if (!this.hint.isNullOrEmpty()) {
                if (!this.hint.toString().endsWith(" *")) this.hint = "${this.hint} *"
            }
        }
    }

    /**
     * Errors are enabled before they are set and disabled again for a null or empty error, which
     * collapses the layout's error area; without that parent layout the field shows its own error.
     */
    override fun setError(error: CharSequence?) {
        (parent?.parent as? TextInputLayout)?.apply {
            isErrorEnabled = true
            setError(error)
            if (error.isNullOrEmpty()) {
                isErrorEnabled = false
            }
        } ?: run {
            super.setError(error)
        }
    }

    /**
     * Устанавливает пользовательскую маску для форматирования вводимого текста.
     *
     * @param mask Формат маски.
     */
    private fun setCustomMask(mask: String) {
        // Without this removal, two masks would both rewrite the text.
        if (maskWatcher != null) {
            this.removeTextChangedListener(maskWatcher)
        }

        maskWatcher = MaskedTextChangedListener(mask, this)
        this.addTextChangedListener(maskWatcher)
        // This replaces any focus listener set earlier on this view.
        this.onFocusChangeListener = maskWatcher
    }

    /** Runs [listener] when the end icon of the field's input layout is tapped. */
    fun setDrawableClickListener(listener: () -> Unit) {
        // Does nothing when the view has no TextInputLayout ancestor.
        getTextInputLayout()?.setEndIconOnClickListener { listener() }
    }

    private fun getTextInputLayout(): TextInputLayout? {
        var parent = this.parent
        // The walk ends at the first parent that is not a View, such as the root of the window,
        // and then returns null.
        while (parent != null && parent is View) {
            if (parent is TextInputLayout) return parent
            parent = parent.parent
        }
        return null
    }
}
