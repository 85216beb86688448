package listener

/** Told the value a calculator slider was set to. */
fun interface OnValueChangedListener {
    fun onValueChanged(value: Int)
}
