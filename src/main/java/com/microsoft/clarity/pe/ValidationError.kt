package com.microsoft.clarity.pe

import androidx.annotation.StringRes

/**
 * A failed validation rule: the message resource and the values for its placeholders.
 */
class ValidationError(@StringRes val messageRes: Int, val args: Array<String> = emptyArray())
