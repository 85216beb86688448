/*
 * A TextInputLayout that inflates a layout holding a Spinner and validates the selected position,
 * where position 0 counts as nothing chosen. The caller's item listener is wrapped, so each
 * selection records the position, clears the errors and styles the row at position 0. Errors are
 * shown as the first entry in the layout's error color. Inner views are found by id through
 * findCachedView, which keeps each successful lookup.
 */
package finance.robo.android.core.ui.validatable

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.microsoft.clarity.pe.ValidationError
import com.microsoft.clarity.ue.c
import com.microsoft.clarity.vd.b
import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import robot.zaimer.ru.R

class MaterialSpinner<T> : TextInputLayout, c, com.microsoft.clarity.ue.a {

    override var fieldKey: String? = null

    /**
     * Emptied by the selection wrapper each time an item is picked.
     */
    override val validationErrors = mutableListOf<ValidationError>()

    /**
     * Позиция выбора пользователем
     */
    var selectedPosition = 0

    /**
     * Правила валидации поля
     */
    var validation = ""

    /**
     * Position 0 (the placeholder) or a negative position gives an empty input; position 3 gives
     * "3".
     */
    override val validationInput: String
        get() = if (selectedPosition > 0) "$selectedPosition" else ""

    override val validationRules: List<ValidationRule>
        get() = com.microsoft.clarity.pe.b().a(validation)

    override val onValidationError: (c) -> Unit
        get() = { validatable: c ->
            val errors = validatable.validationErrors
            if (errors.isNotEmpty()) {
                this.error = b.b(this, errors.first())
                // The error color is set again every time an error is shown.
                this.setErrorTextColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.core_error_color
                        )
                    )
                )
            }
        }

    override val onValidationSuccess: (c) -> Unit
        get() = { _: c ->
            this.error = null
        }

    override val isValid: Boolean
        get() {
            return validationErrors.isEmpty()
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // The layout is inflated before anything else, because every spinner access goes through
        // findCachedView.
        View.inflate(context, R.layout.spinner_material, this)

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ValidatableInput,
            0, 0
        ).apply {
            try {
                validation = getString(R.styleable.ValidatableInput_validation).orEmpty()
                fieldKey = getString(R.styleable.ValidatableInput_fieldKey)
            } finally {
                recycle()
            }
        }
    }

    /**
     * The caller's listener still receives every callback, and the wrapper adds position tracking
     * and error clearing.
     */
    fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener) {
        (findCachedView(R.id.spinner) as Spinner)
            .onItemSelectedListener = SelectionListenerWrapper(listener, this)
    }

    /***
     * Устанавливает лист данных в спинер.
     * При инициализации адаптера - отвязывает выбранную позицию [selectedPosition]
     */
    fun <T> setAdapter(adapter: ArrayAdapter<T>) {
        (findCachedView(R.id.spinner) as Spinner).adapter = adapter
        // A new adapter resets the recorded position to the placeholder.
        selectedPosition = 0
    }

    /**
     * Устанавливает выбранную позицию
     */
    fun setSelected(position: Int) {
        (findCachedView(R.id.spinner) as Spinner).setSelection(position)
        selectedPosition = position
    }

    val selectedItem: T
        /**
         * The cast is unchecked, so the adapter's items must really be of type T.
         */
        @Suppress("UNCHECKED_CAST")
        get() = (findCachedView(R.id.spinner) as Spinner).selectedItem as T

    /**
     * This cache is filled lazily by findCachedView.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    private class SelectionListenerWrapper(
        val listener: AdapterView.OnItemSelectedListener,
        val spinner: MaterialSpinner<*>
    ) : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
            // A null row view returns early, before the caller's listener runs and before the
            // position is recorded.
            if (v == null) {
                return
            }
            if (position == 0) {
                (v as TextView).setTextColor(ContextCompat.getColor(spinner.context, R.color.core_text_primary_light_color))
                // Converts the pixel dimension to sp by dividing by density; for example, 42 px at
                // density 3 gives 14.
                v.textSize = spinner.context.resources.getDimension(R.dimen.text_size_spinner) / spinner.resources.displayMetrics.density
                // When validation mentions "required", the placeholder row shows the adapter's
                // first item followed by " *".
                if (spinner.validation.contains("required")) {
                    (v as TextView).text = "${
                        (spinner.findCachedView(R.id.spinner) as Spinner).adapter.getItem(
                            0
                        )
                    } *"
                }
            }

            // The caller's listener runs before selectedPosition is updated, so inside it the
            // previous position is still visible.
            listener.onItemSelected(parent, v, position, id)
            spinner.selectedPosition = position
            spinner.validationErrors.clear()
            spinner.error = null
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            listener.onNothingSelected(parent)
        }
    }

    fun findCachedView(viewResId: Int): View? {
        // A missing view returns null from inside the lambda before getOrPut stores anything, so a
        // failed lookup is never cached.
        return viewCache.getOrPut(viewResId) { findViewById(viewResId) ?: return null }
    }
}
