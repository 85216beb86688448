package mask

import android.text.TextWatcher
import android.widget.EditText
import com.redmadrobot.inputmask.MaskedTextChangedListener

/** The input-mask library's text watcher, as the SNILS screen names it; [autocomplete] puts in literals ahead, which the stand-in does not. */
class MaskedTextWatcher(format: String, autocomplete: Boolean, field: EditText) :
    TextWatcher by MaskedTextChangedListener(format, field)
