package finance.robo.android.core.ui

/** A host (activity or parent fragment) told which button of a [SimpleYesNoDialog] was pressed. */
interface DialogDecision {
    fun onDecision(positive: Boolean)

    /** As [onDecision], with the tag the dialog was shown under. */
    fun onDecisionWithTag(positive: Boolean, tag: String?)
}
