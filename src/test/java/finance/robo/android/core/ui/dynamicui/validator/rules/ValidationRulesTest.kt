/*
 * Table-driven checks of the dynamic-form validation rules. Each Case pairs a rule with an input,
 * an optional companion value and the message expected on screen, where null means the value
 * passes. check resolves a rule's error through Context.getString with its message resource and
 * arguments, so the expected strings are the app's default-locale texts. On failure, the assertion
 * message names the rule class, its argument, the input and the companion value.
 */
package finance.robo.android.core.ui.dynamicui.validator.rules

import org.robolectric.RuntimeEnvironment
import android.content.Context
import finance.robo.android.core.ui.dynamicui.validator.rules.impl.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationRulesTest {

    private val context = RuntimeEnvironment.getApplication() as Context

    /** rule, value, companion value, the message shown or null when the value passes */
    private class Case(val rule: ValidationRule, val value: String, val extra: Any?, val message: String?)

    private fun case(rule: ValidationRule, value: String, message: String?, extra: Any? = null) =
        Case(rule, value, extra, message)

    private fun check(vararg cases: Case) = cases.forEach {
        val error = it.rule.validate(it.value, it.extra)
        val shown = error?.let { e -> context.getString(e.messageRes, *e.args) }
        assertEquals("${it.rule.javaClass.simpleName}(${it.rule.arg}) on '${it.value}', ${it.extra}", it.message, shown)
    }

    /**
     * Bounds are inclusive, so 10 passes 1,10, and the message prints the bounds as decimals. The
     * integer bounds compare the value as a decimal, so 10.2 fails max 10 and −0.5 fails min 0,
     * although dropping the fraction would let both pass. An unparsable value or argument makes
     * the min and max integer rules pass. An empty value fails BetweenRule with a format message
     * but passes DigitsRule.
     */
    @Test
    fun numberRulesPassFailAndBadFormat() = check(
        case(BetweenRule("1,10"), "10", null),
        case(BetweenRule("1,10"), "10.5", "Значение должно быть от 1.0 до 10.0"),
        case(BetweenRule("1,10"), "", "Неверный формат числа"),
        case(BetweenRule("1"), "50", null),
        case(IntegerRule(""), "-7", null),
        case(IntegerRule(""), "3.0", "Введите целое число"),
        case(MaxIntegerRule("10"), "10", null),
        case(MaxIntegerRule("10"), "10.2", "Значение не больше 10"),
        case(MaxIntegerRule("10"), "abc", null),
        case(MinIntegerRule("5"), "5.9", null),
        case(MinIntegerRule("5"), "4.9", "Значение не меньше 5"),
        case(MinIntegerRule("0"), "-0.5", "Значение не меньше 0"),
        case(MinIntegerRule("x"), "1", null),
        case(DigitsRule("4"), "1234", null),
        case(DigitsRule("4"), "", null),
        case(DigitsRule("4"), "123", "Должно быть 4 символов"),
        case(DigitsRule("four"), "123", "Неверное количество цифр"),
    )

    /**
     * MaxRule and MinRule count characters and pass when their argument cannot be parsed.
     * RequiredRule accepts a lone space, so it does not trim. Patterns are written between
     * slashes, and only the AllowEmpty variant lets an empty string through. CheckedRule ignores
     * case.
     */
    @Test
    fun lengthAndTextRulesPassFailAndBadFormat() = check(
        case(MaxRule("5"), "abcde", null),
        case(MaxRule("5"), "abcdef", "Не более 5 символов"),
        case(MaxRule("x"), "abcdef", null),
        case(MinRule("3"), "abc", null),
        case(MinRule("3"), "", "Не менее 3 символов"),
        case(MinRule("x"), "", null),
        case(RequiredRule(""), " ", null),
        case(RequiredRule(""), "", "Обязательное поле"),
        case(EmailRule(""), "ivan@mail.ru", null),
        case(EmailRule(""), "ivan@", "Неверный адрес электронной почты"),
        case(OnlyCyrillicRule(""), "Анна-Мария", null),
        case(OnlyCyrillicRule(""), "", "Допустимы только русские буквы"),
        case(OnlyCyrillicRule(""), "Anna", "Допустимы только русские буквы"),
        case(OnlyCyrillicAndNumbersRule(""), "ул. Ленина, д. 5/1", null),
        case(OnlyCyrillicAndNumbersRule(""), "Lenina 5", "Допустимы только русские буквы и цифры"),
        case(RegexRule("/^\\d+$/"), "123", null),
        case(RegexRule("/^\\d+$/"), "", "Неверный формат"),
        case(RegexAllowEmptyRule("/^\\d+$/"), "", null),
        case(RegexAllowEmptyRule("/^\\d+$/"), "12a", "Неверный формат"),
        case(CheckedRule("true"), "TRUE", null),
        case(CheckedRule("true"), "yes", "Необходимо отметить"),
    )

    /**
     * For RequiredIfRule, the expected value 1 from the argument matches the Int 1, and any other
     * value lets the field stay empty. SameRule is case-sensitive. RequiredWithoutRule lets the
     * field stay empty only for true or a non-empty string, not for null, false or an empty
     * string.
     */
    @Test
    fun rulesWithCompanionFieldReadItByName() {
        val requiredIf = RequiredIfRule("employment,1")
        val same = SameRule("password")
        val requiredWithout = RequiredWithoutRule("noSecondName")
        assertEquals("employment", requiredIf.getExtraDataExtractor().getExtraFieldName())
        assertEquals("password", same.getExtraDataExtractor().getExtraFieldName())
        assertEquals("noSecondName", requiredWithout.getExtraDataExtractor().getExtraFieldName())
        assertEquals(null, RequiredRule("").getExtraDataExtractor())
        check(
            case(requiredIf, "", "Обязательное поле", extra = 1),
            case(requiredIf, "", null, extra = 2),
            case(same, "secret", null, extra = "secret"),
            case(same, "secret", "Значения не совпадают", extra = "Secret"),
            case(requiredWithout, "", "Заполните это поле", extra = null),
            case(requiredWithout, "", null, extra = true),
            case(requiredWithout, "", "Заполните это поле", extra = false),
            case(requiredWithout, "", "Заполните это поле", extra = ""),
            case(requiredWithout, "", null, extra = "Иванович"),
        )
    }

    /**
     * An argument without the comma-separated expected value fails already in the constructor.
     */
    @Test(expected = IndexOutOfBoundsException::class)
    fun requiredIfWithoutExpectedValueIsRejected() {
        RequiredIfRule("employment")
    }
}
