package finance.robo.android.core.ui.validatable

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.microsoft.clarity.pe.ValidationError
import com.microsoft.clarity.ue.c
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

/**
 * A text field checked by validation rules; the fieldKey attribute names it in the server's field
 * errors, the validation attribute holds its rules ("required|min:3").
 */
class InputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs), c {

    override var fieldKey: String? = null

    var validation = ""

    override val validationErrors = mutableListOf<ValidationError>()

    override val validationInput: String
        get() = text?.toString().orEmpty()

    override val validationRules: List<ValidationRule>
        get() = com.microsoft.clarity.pe.b().a(validation)

    override val onValidationError: (c) -> Unit = {
        error = com.microsoft.clarity.vd.b.b(this, it.validationErrors.first())
    }

    override val onValidationSuccess: (c) -> Unit = { error = null }

    override val isValid: Boolean
        get() = validationErrors.isEmpty()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.InputEditText).apply {
            try {
                fieldKey = getString(R.styleable.InputEditText_fieldKey)
                validation = getString(R.styleable.InputEditText_validation).orEmpty()
            } finally {
                recycle()
            }
        }
    }
}
