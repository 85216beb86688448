package com.microsoft.clarity.bs

/** A screen of the registration flow. */
interface c {
    companion object a {
        /** Shows the step [currentStep] (from 0) of [steps] as the subtitle of [fragment]'s toolbar. */
        fun a(fragment: androidx.fragment.app.Fragment, currentStep: Int, steps: List<String>) {
            val step = steps.getOrNull(currentStep) ?: return
            fragment.view?.findViewById<androidx.appcompat.widget.Toolbar>(robot.zaimer.ru.R.id.toolbar)?.subtitle =
                fragment.getString(robot.zaimer.ru.R.string.registration_step_template, currentStep + 1, steps.size, step)
        }
    }
}
