/*
 * Turns a validation text into rule objects in written order, each given the text after its first
 * colon.
 */
package com.microsoft.clarity.pe

import finance.robo.android.core.ui.dynamicui.validator.rules.ValidationRule
import finance.robo.android.core.ui.dynamicui.validator.rules.impl.*

/**
 * Reads a field's validation attribute, rules separated by '|' with an optional argument after
 * ':', e.g. "required|min:2|between:1,10", into its rules. Unknown names are skipped.
 */
class b {
    // Blank parts, as from "a||b" or a trailing '|', are dropped, so an empty text yields no
    // rules.
    fun a(validation: String): List<ValidationRule> = validation.split('|')
        .filter { it.isNotBlank() }
        .mapNotNull { part ->
            val name = part.substringBefore(':').trim()
            // Only the first colon splits: "regex:a:b" gives argument "a:b"; a part without colon
            // gets "", and the argument is not trimmed.
            val arg = part.substringAfter(':', "")
            // Names match exactly, case included; an unknown name maps to null, which mapNotNull
            // drops.
            when (name) {
                "required" -> RequiredRule(arg)
                "required_if" -> RequiredIfRule(arg)
                "required_without" -> RequiredWithoutRule(arg)
                "min" -> MinRule(arg)
                "max" -> MaxRule(arg)
                "min_integer" -> MinIntegerRule(arg)
                "max_integer" -> MaxIntegerRule(arg)
                "between" -> BetweenRule(arg)
                "digits" -> DigitsRule(arg)
                "integer" -> IntegerRule(arg)
                "email" -> EmailRule(arg)
                "regex" -> RegexRule(arg)
                "regex_allow_empty" -> RegexAllowEmptyRule(arg)
                "same" -> SameRule(arg)
                "checked" -> CheckedRule(arg)
                "only_cyrillic" -> OnlyCyrillicRule(arg)
                "only_cyrillic_and_numbers" -> OnlyCyrillicAndNumbersRule(arg)
                else -> null
            }
        }
}
