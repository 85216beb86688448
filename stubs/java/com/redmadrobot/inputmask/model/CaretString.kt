// Stands in for redmadrobot input-mask's CaretString, which no registry here serves: a text with
// its caret position, as Mask.apply takes it.
package com.redmadrobot.inputmask.model

class CaretString(val string: String, val caretPosition: Int)
