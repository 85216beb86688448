package finance.robo.android.core.ui.validatable

/** The validated text field under the name the registration and loan screens use. */
typealias InputEditText = MaterialInputEditText
