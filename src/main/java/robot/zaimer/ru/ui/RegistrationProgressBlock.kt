/*
 * Shows the current registration step name, a step-of-total line, the next step's name and a
 * progress bar. Callers assign steps first, which sets the bar's maximum, then call showStep with
 * a 0-based index. Subclasses can replace only the current step's name through getStepName.
 */
package robot.zaimer.ru.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import robot.zaimer.ru.R

open class RegistrationProgressBlock @JvmOverloads constructor(ctx: Context, attr: AttributeSet?, defStyleAttr: Int = 0)
    : FrameLayout(ctx, attr, 0) {

    private val rootView: View = LayoutInflater.from(ctx)
        .inflate(R.layout.registration_progress_block, this,true)

    var steps: List<String> = emptyList()
        set(value) {
            with (rootView) {
                findViewById<ProgressBar>(R.id.regProgresStepsCircle).max = value.size
            }

            field = value
        }

    private val maxSteps: Int
        get() = steps.size

    init {
        // steps is still empty here, so the maximum starts at 0 until steps is assigned.
        rootView.findViewById<ProgressBar>(R.id.regProgresStepsCircle).also { it.max = maxSteps }
    }

    open fun getStepName(step: Int): String = steps[step]

    fun showStep(step: Int) { with (rootView) {
        findViewById<TextView>(R.id.regProgressCurrentStep)
            .also {
                val _stepName = getStepName(step)

                it.text = _stepName
            }

        rootView.findViewById<TextView>(R.id.regProgressStepsTxt)
            .also { it.text = context.getString(R.string.reg_progress_step, step + 1, maxSteps) }

        // Taken from steps directly, not from getStepName. On the last step getOrNull gives null
        // and the next-step text is cleared. Example: with 4 steps, showStep(1) shows 2 of 4, the
        // next name is steps[2], and progress is 2.
        val _nextStepName = steps.getOrNull(step + 1)

        rootView.findViewById<TextView>(R.id.regProgressNextStep)
            .also {
                val nextText = if (_nextStepName.isNullOrEmpty()) "" else
                    context.getString(R.string.reg_progress_next_step, _nextStepName)

                it.text = nextText
            }

        rootView.findViewById<ProgressBar>(R.id.regProgresStepsCircle)
            .also { it.progress = step + 1 }
    } }

}
