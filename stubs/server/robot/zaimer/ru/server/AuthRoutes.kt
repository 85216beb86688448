package robot.zaimer.ru.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.random.Random

/**
 * The customer's state in this area: the login code last sent, what else the login may ask
 * for, and the PIN code with its failed tries.
 */
class AuthState {
    /** When set, a login by code also asks for the customer's own birth date ("BIRTHDATE") or name ("FIO"). */
    var step: String? = null
    var password: String? = null
    var code: String? = null
    var codeSentAt = 0L
    var pin: String? = null
    var pinTries = 0

    /** The code of the last ESIA login, which the app exchanges for a session. */
    var esiaCode: String? = null

    /** Seconds before a new code can be asked for. */
    var codeTimeout = 60

    /** Every code sent to the customer, the last one at the end. */
    val outbox = mutableListOf<String>()
}

/** The shortest password. */
internal const val PASSWORD_LENGTH = 8

/** Failed PIN checks before the session is blocked. */
internal const val PIN_TRIES = 3

/** The login code last sent to [phone], for the tester; the app never calls this. */
fun LenderServer.lastCode(phone: String): String? = customerByPhone(phone)?.auth?.outbox?.lastOrNull()

internal fun LenderServer.customerByPhone(phone: String): LenderServer.Customer? =
    customers.values.firstOrNull { digits(it.phone) == digits(phone) }

private fun digits(phone: String) = phone.filter(Char::isDigit).takeLast(10)


private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

private fun fieldError(key: String, message: String) =
    mapOf(key to listOf(message))

/** Sends a new code to [customer]; the server's log shows it. */
private fun sendCode(customer: LenderServer.Customer) {
    val code = Random.nextInt(10000).toString().padStart(4, '0')
    customer.auth.code = code
    customer.auth.codeSentAt = System.currentTimeMillis()
    customer.auth.outbox += code
    println("SMS to ${customer.phone}: code $code")
}

/** A new session for [customer]; the customer keeps the sessions it had. */
private fun LenderServer.openSession(customer: LenderServer.Customer): String =
    java.util.UUID.randomUUID().toString().also { customers[it] = customer }

/** This area's endpoints. */
internal fun LenderServer.authRoutes() {
    // Asks for a login code; a second call within the timeout is refused.
    route("/api/auth/login") { exchange ->
        val phone = body(exchange).text("phone").orEmpty()
        val customer = customerByPhone(phone)
        val waited = (System.currentTimeMillis() - (customer?.auth?.codeSentAt ?: 0)) / 1000
        when {
            digits(phone).length != 10 -> reply(exchange, 422, fieldError("phone", "Неверный номер телефона"))
            customer == null -> reply(exchange, 422, fieldError("phone", "Клиент с таким номером не найден"))
            waited < customer.auth.codeTimeout ->
                reply(exchange, 429, fieldError("phone", "Новый код можно запросить через ${customer.auth.codeTimeout - waited} с"))
            else -> {
                sendCode(customer)
                reply(exchange, 200, mapOf("step" to customer.auth.step, "timeout" to customer.auth.codeTimeout))
            }
        }
    }
    // The code (and the birth date or the name where asked) gives a session.
    route("/api/auth/login/confirm") { exchange ->
        val body = body(exchange)
        val customer = customerByPhone(body.text("phone").orEmpty())
        val birthDate = customer?.registration?.passport?.get("birthDate").orEmpty().takeIf { customer?.auth?.step == "BIRTHDATE" }
        val fio = customer?.fullName?.takeIf { customer.auth.step == "FIO" }
        val name = listOf("last_name", "first_name", "middle_name").mapNotNull { body.text(it)?.trim()?.takeIf(String::isNotEmpty) }.joinToString(" ")
        when {
            customer == null || customer.auth.code == null || customer.auth.code != body.text("code") ->
                reply(exchange, 422, fieldError("code", "Неверный код из SMS"))
            birthDate != null && birthDate != body.text("birth_date") ->
                reply(exchange, 403, fieldError("birth_date", "Данные не совпадают с данными клиента"))
            fio != null && !fio.equals(name, ignoreCase = true) ->
                reply(exchange, 403, fieldError("last_name", "Данные не совпадают с данными клиента"))
            else -> {
                customer.auth.code = null
                reply(exchange, 200, mapOf("token" to openSession(customer)))
            }
        }
    }
    // Password recovery: phone and last name get a code; the code and a new password log in.
    route("/api/password/recovery") { exchange ->
        val body = body(exchange)
        val customer = customerByPhone(body.text("phone").orEmpty())
        when {
            customer == null || !customer.name("lastName").ifEmpty { null }.equals(body.text("last_name")?.trim(), ignoreCase = true) ->
                reply(exchange, 422, fieldError("phone", "Клиент с таким номером и фамилией не найден"))
            else -> {
                sendCode(customer)
                reply(exchange, 200, mapOf("timeout" to customer.auth.codeTimeout))
            }
        }
    }
    route("/api/password/recovery/check") { exchange ->
        val body = body(exchange)
        val customer = customerByPhone(body.text("phone").orEmpty())
        if (customer?.auth?.code == null || customer.auth.code != body.text("code")) {
            reply(exchange, 422, fieldError("code", "Неверный код из SMS"))
        } else {
            reply(exchange, 200, JsonObject())
        }
    }
    route("/api/password/recovery/new") { exchange ->
        val body = body(exchange)
        val customer = customerByPhone(body.text("phone").orEmpty())
        val password = body.text("password").orEmpty()
        when {
            customer?.auth?.code == null || customer.auth.code != body.text("code") ->
                reply(exchange, 422, fieldError("code", "Неверный код из SMS"))
            password.length < PASSWORD_LENGTH -> reply(exchange, 422, fieldError("password", "Пароль не короче $PASSWORD_LENGTH символов"))
            else -> {
                customer.auth.code = null
                customer.auth.password = password
                reply(exchange, 200, mapOf("token" to openSession(customer)))
            }
        }
    }
    // Password change: the old password must match.
    route("/api/password/change") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = body(exchange)
        val password = body.text("new_password").orEmpty()
        when {
            customer.auth.password != body.text("password") -> reply(exchange, 422, fieldError("password", "Неверный текущий пароль"))
            password.length < PASSWORD_LENGTH -> reply(exchange, 422, fieldError("new_password", "Пароль не короче $PASSWORD_LENGTH символов"))
            else -> {
                customer.auth.password = password
                reply(exchange, 200, JsonObject())
            }
        }
    }
    // The ESIA login: the page, its form and its return URL with a code or an error.
    route("/api/auth/esia") { exchange ->
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/"
        reply(exchange, 200, mapOf("type" to "esia", "startUrl" to "${base}esia/login", "backUrls" to listOf("${base}esia/return"), "headers" to emptyMap<String, String>()))
    }
    route("/esia/login") { exchange ->
        if (exchange.requestMethod == "GET") {
            return@route reply(exchange, 200, "<html><body><h1>Госуслуги</h1><form method=\"post\">" +
                "<input name=\"phone\" placeholder=\"Телефон\"><input name=\"password\" type=\"password\" placeholder=\"Пароль\">" +
                "<button type=\"submit\">Войти</button></form></body></html>", "text/html")
        }
        val form = exchange.requestBody.reader().readText().split("&").associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val customer = customerByPhone(form["phone"].orEmpty())
        val back = "http://${exchange.requestHeaders.getFirst("Host")}/esia/return"
        val location = if (customer != null && customer.auth.password != null && customer.auth.password == form["password"]) {
            val code = java.util.UUID.randomUUID().toString()
            customer.auth.esiaCode = code
            "$back?code=$code"
        } else {
            "$back?error=access_denied&error_description=" + URLEncoder.encode("Неверный логин или пароль", "UTF-8")
        }
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }
    // the login's return page, /esia/return?code= or ?error=, is served with the identification's (ScoringRoutes)
    route("/api/auth/esia/login") { exchange ->
        val code = body(exchange).text("code")
        val customer = customers.values.firstOrNull { code != null && it.auth.esiaCode == code }
        if (customer == null) return@route reply(exchange, 422, fieldError("code", "Вход через Госуслуги не подтверждён"))
        customer.auth.esiaCode = null
        reply(exchange, 200, mapOf("token" to openSession(customer)))
    }
    route("/api/auth/logout") { exchange ->
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { customers.remove(it) }
        reply(exchange, 200, JsonObject())
    }
    // Sets the session's PIN code.
    route("/api/pin") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val pin = body(exchange).text("pin_code").orEmpty()
        if (pin.length != 4 || !pin.all(Char::isDigit)) return@route reply(exchange, 422, fieldError("new_pin_code", "PIN-код — 4 цифры"))
        customer.auth.pin = pin
        customer.auth.pinTries = 0
        reply(exchange, 200, JsonObject())
    }
    // Checks the PIN code; too many wrong tries end the session.
    route("/api/pin/check") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val auth = customer.auth
        if (auth.pin != null && auth.pin == body(exchange).text("pin_code")) {
            auth.pinTries = 0
            return@route reply(exchange, 200, JsonObject())
        }
        auth.pinTries++
        if (auth.pinTries >= PIN_TRIES) {
            auth.pinTries = 0
            customers.entries.removeIf { it.value === customer }
            reply(exchange, 423, fieldError("pin_code", "PIN-код заблокирован"))
        } else {
            reply(exchange, 422, fieldError("pin_code", "Неверный PIN-код. Осталось попыток: ${PIN_TRIES - auth.pinTries}"))
        }
    }
}
