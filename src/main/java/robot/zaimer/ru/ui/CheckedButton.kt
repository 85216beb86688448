package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

/*
 * Вид для определения реально отмеченного состояния вью при доступности
 */
open class CheckedButton @JvmOverloads constructor(
    context: Context,
    atrSet: AttributeSet
) : CompoundButton(context, atrSet) {
    /**
     * This name is reported in place of CompoundButton's, so renaming or moving this class changes
     * what accessibility services receive.
     */
    override fun getAccessibilityClassName(): CharSequence = CheckedButton::class.java.name
}
