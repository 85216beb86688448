package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/** The customer's state in this area: the profile, the SMS code, the passport. */
class RegistrationState {
    var email: String? = null

    /** The name (lastName, firstName, middleName), the amount and the term the app sent for the potential customer. */
    var name: Map<String, String> = emptyMap()
    var amount = 0
    var term = 0

    /** The SMS code last sent, and the wrong tries since. */
    var smsCode: String? = null
    var wrongCodes = 0

    /** The phone is confirmed by its code: the customer has a session. */
    var confirmed = false

    /** The customer came through ESIA, whose data fills the passport. */
    var esia = false

    var passport: Map<String, String>? = null

    /** The person ESIA gave at registration (name and passport), by the ESIA page's field names. */
    var esiaPerson: Map<String, String>? = null

    /** The lender's open passport step: "UpdatePassportData" (the passport must be sent anew), then "PassportVerification". */
    var passportUpdate: String? = null

    /** Updates refused because another customer holds the passport; at [MAX_HELD_TRIES] the customer is blocked. */
    var heldTries = 0
    var blocked = false

    /** The SNILS number: whether the lender requires it, the number given, or skipped where optional. */
    var snilsRequired = false
    var snils: String? = null
    var snilsSkipped = false

    /** The registration agreements accepted (true) or declined, by document id. */
    val agreements = mutableMapOf<String, Boolean>()

    /** The passport last refused at registration because another customer holds it. */
    var heldPassport: Map<String, String>? = null
}

/** The agreements every registering customer is asked to accept: id to title. */
private val registrationAgreements = mapOf(
    "consent" to "Согласие на обработку персональных данных",
    "bki" to "Согласие на запрос в бюро кредитных историй",
    "asp" to "Соглашение об использовании простой электронной подписи",
)

private const val MAX_HELD_TRIES = 3

/** The people ESIA has let in for registration, by the code of the return and then by their client id. */
private val esiaPeople = java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>()

private val esiaFields = listOf("lastName", "firstName", "middleName", "series", "number", "issueDate", "issueId", "issuedBy")

/** Wrong codes after which the phone can no longer be confirmed by SMS. */
private const val MAX_WRONG_CODES = 3

private const val RESEND_TIMEOUT = 60

/** The names the suggestion service knows, by part, and the passport issuers with their codes. */
private val names = mapOf(
    "surname" to listOf("Иванов", "Иванова", "Ивашкин", "Петров", "Петрова", "Сидоров", "Смирнов", "Смирнова"),
    "name" to listOf("Иван", "Игорь", "Илья", "Пётр", "Павел", "Мария", "Марина", "Анна"),
    "patronymic" to listOf("Иванович", "Ивановна", "Игоревич", "Петрович", "Петровна", "Павлович")
)

private val issuers = listOf(
    "770-001" to "ОВД района Арбат г. Москвы",
    "770-002" to "ОВД района Басманный г. Москвы",
    "780-001" to "ТП №1 ОУФМС России по г. Санкт-Петербургу",
    "500-001" to "ОУФМС России по Московской обл. в г. Балашиха"
)

/** This area's endpoints. */
internal fun LenderServer.registrationRoutes() {
    route("/api/registration/potential-customer") { exchange ->
        val body = body(exchange)
        val phone = body.get("phoneMobile")?.asString.orEmpty().filter { it.isDigit() }
        val email = body.get("email")?.asString.orEmpty().trim()
        val errors = mutableMapOf<String, String>()
        if (!Regex("79\\d{9}").matches(phone)) errors["phone"] = "Введите мобильный номер в формате +7 (9XX) XXX-XX-XX"
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) errors["email"] = "Введите адрес электронной почты"
        if (body.get("agree")?.asBoolean != true) errors["agree"] = "Нужно согласие на обработку данных"
        if (errors.isNotEmpty()) return@route reply(exchange, 422, details(errors))
        if (customers.values.any { it.phone == phone && (it.registered || it.registration.confirmed) }) {
            return@route reply(exchange, 409, details(mapOf("phone" to "Клиент с этим номером уже зарегистрирован")))
        }
        val customer = customers.values.firstOrNull { it.phone == phone }
            ?: customers.getValue(addCustomer(phone, registered = false))
        customer.registration.email = email
        customer.registration.name = listOf("lastName", "firstName", "middleName").associateWith { body.get(it)?.asString.orEmpty().trim() }
        customer.registration.amount = body.get("sum")?.asInt ?: 0
        customer.registration.term = body.get("time")?.asInt ?: 0
        body.get("oauthClientId")?.asString?.let { esiaPeople[it] }?.let { customer.registration.esiaPerson = it; customer.registration.esia = true }
        sendCode(customer)
        reply(exchange, 200, JsonObject().apply {
            add("smsLiveTime", smsLiveTime(phone))
            add("potentialCustomer", body)
        })
    }
    route("/api/registration/sms/resend") { exchange ->
        val customer = potential(body(exchange)) ?: return@route reply(exchange, 404, details(mapOf("phone" to "Номер не найден")))
        if (customer.registration.wrongCodes >= MAX_WRONG_CODES) return@route reply(exchange, 423, JsonObject())
        sendCode(customer)
        reply(exchange, 200, smsLiveTime(customer.phone))
    }
    route("/api/registration/sms/confirm") { exchange ->
        val body = body(exchange)
        val customer = potential(body) ?: return@route reply(exchange, 404, details(mapOf("phone" to "Номер не найден")))
        val state = customer.registration
        if (state.wrongCodes >= MAX_WRONG_CODES) return@route reply(exchange, 423, JsonObject())
        if (body.get("code")?.asString != state.smsCode) {
            state.wrongCodes++
            return@route if (state.wrongCodes >= MAX_WRONG_CODES) reply(exchange, 423, JsonObject())
            else reply(exchange, 422, details(mapOf("code" to "Неверный код из SMS")))
        }
        // The e-mail may have been taken by another customer since the code was sent
        if (customers.values.any { it !== customer && it.registration.confirmed && it.registration.email == state.email }) {
            return@route reply(exchange, 422, details(mapOf("email" to "Этот адрес уже указан другим клиентом")))
        }
        state.confirmed = true
        state.smsCode = null
        reply(exchange, 200, JsonObject().apply { addProperty("token", tokenOf(customer)) })
    }
    route("/api/registration/passport") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = body(exchange)
        val fields = body.entrySet().associate { (key, value) -> key to value.asString.trim() }
        val errors = passportErrors(fields)
        if (errors.isNotEmpty()) return@route reply(exchange, 422, details(errors))
        holderOf(customer, fields)?.let { holder ->
            customer.registration.heldPassport = fields
            // The holder's phone: the customer may log in with it
            return@route reply(exchange, 409, details(mapOf("number" to "Паспорт уже указан другим клиентом", "phone" to "+${holder.phone}")))
        }
        customer.registration.passport = fields
        reply(exchange, 200, JsonObject())
    }
    route("/api/suggestions/fms") { exchange ->
        val text = query(exchange)["query"].orEmpty()
        val found = issuers.filter { (code, name) -> code.startsWith(text) || name.startsWith(text, ignoreCase = true) }
        reply(exchange, 200, JsonArray().apply {
            found.forEach { (code, name) -> add(JsonObject().apply { addProperty("code", code); addProperty("name", name) }) }
        })
    }
    route("/api/suggestions/fio") { exchange ->
        val query = query(exchange)
        val found = names[query["part"]].orEmpty().filter { it.startsWith(query["query"].orEmpty(), ignoreCase = true) }
        reply(exchange, 200, JsonArray().apply { found.forEach { add(JsonObject().apply { addProperty("value", it) }) } })
    }
    route("/api/registration/snils") { exchange ->
        val state = (customer(exchange) ?: return@route reply(exchange, 401, JsonObject())).registration
        if (exchange.requestMethod == "GET") return@route reply(exchange, 200, JsonObject().apply { addProperty("required", state.snilsRequired) })
        val snils = body(exchange).get("snils")?.asString.orEmpty()
        if (!Regex("\\d{11}").matches(snils)) return@route reply(exchange, 422, details(mapOf("snils" to "Номер СНИЛС: 11 цифр")))
        if (!snilsValid(snils)) return@route reply(exchange, 422, details(mapOf("snils" to "Неверный номер СНИЛС")))
        state.snils = snils
        // The number given at registration is the one identification by SNILS starts with
        customers.values.first { it.registration === state }.scoring.snils = snils
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/snils/skip") { exchange ->
        val state = (customer(exchange) ?: return@route reply(exchange, 401, JsonObject())).registration
        if (state.snilsRequired) return@route reply(exchange, 409, details(mapOf("snils" to "Без СНИЛС регистрацию не продолжить")))
        state.snilsSkipped = true
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/agreements") { exchange ->
        val path = exchange.requestURI.path.removePrefix("/api/registration/agreements")
        if (path.startsWith("/files/")) return@route reply(exchange, 200, "%PDF-1.4\n% ${path.removePrefix("/files/")}\n", "application/pdf")
        val state = (customer(exchange) ?: return@route reply(exchange, 401, JsonObject())).registration
        if (exchange.requestMethod == "GET") return@route reply(exchange, 200, JsonArray().apply {
            registrationAgreements.forEach { (id, title) ->
                add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("type", "registration_agreement")
                    addProperty("title", title)
                    addProperty("url", "${baseUrl}api/registration/agreements/files/$id")
                    addProperty("contentType", "application/pdf")
                    addProperty("isEnabled", state.agreements[id] == true)
                })
            }
        })
        val accepted = body(exchange).getAsJsonObject("accepted") ?: JsonObject()
        accepted.entrySet().filter { it.key in registrationAgreements }.forEach { (id, value) -> state.agreements[id] = value.asBoolean }
        reply(exchange, 200, JsonObject())
    }
    // Where the customer can learn their SNILS number in person
    route("/service-points") { exchange ->
        reply(exchange, 200, "<html><body><h1>Пункты обслуживания</h1><ul><li>МФЦ, ул. Тверская, 1</li><li>Отделение СФР, ул. Арбат, 10</li></ul></body></html>", "text/html")
    }
    // The passport sent anew at the lender's request: one another customer holds is refused, and blocks after three tries
    route("/api/passport/update") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val state = customer.registration
        if (state.blocked) return@route reply(exchange, 403, JsonObject())
        val fields = body(exchange).entrySet().associate { (key, value) -> key to value.asString.trim() }
        val errors = passportErrors(fields)
        if (errors.isNotEmpty()) return@route reply(exchange, 422, details(errors))
        if (heldByAnother(customer, fields)) {
            state.heldTries++
            state.blocked = state.heldTries >= MAX_HELD_TRIES
            return@route if (state.blocked) reply(exchange, 403, JsonObject())
            else reply(exchange, 409, details(mapOf("number" to "Паспорт уже указан другим клиентом")))
        }
        state.passport = fields
        state.passportUpdate = "PassportVerification"
        reply(exchange, 200, JsonObject())
    }
    route("/api/passport/client") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val passport = customer.registration.passport.orEmpty()
        val birth = passport["birthDate"]?.let { runCatching { SimpleDateFormat("dd.MM.yyyy", Locale.US).parse(it) }.getOrNull() }
        reply(exchange, 200, JsonObject().apply {
            listOf("lastName", "firstName", "middleName", "birthPlace").forEach { addProperty(it, passport[it].orEmpty()) }
            // the client model's sex is the enum's name (MALE, FEMALE)
            passport["sex"]?.let { addProperty("sex", it.uppercase()) }
            birth?.let { addProperty("birthDate", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it)) }
        })
    }
    // The ESIA registration: the page, its form (the person ESIA knows) and its return URL with a code
    route("/api/registration/esia") { exchange ->
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/"
        reply(exchange, 200, mapOf("type" to "esia", "startUrl" to "${base}esia/registration", "backUrls" to listOf("${base}esia/return"), "headers" to emptyMap<String, String>()))
    }
    route("/esia/registration") { exchange ->
        if (exchange.requestMethod == "GET") {
            return@route reply(exchange, 200, "<html><body><h1>Госуслуги</h1><form method=\"post\">" +
                esiaFields.joinToString("") { "<input name=\"$it\">" } + "<button type=\"submit\">Войти</button></form></body></html>", "text/html")
        }
        val form = exchange.requestBody.reader().readText().split("&").associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }.filterKeys { it in esiaFields }
        val code = java.util.UUID.randomUUID().toString()
        esiaPeople[code] = form
        exchange.responseHeaders.add("Location", "http://${exchange.requestHeaders.getFirst("Host")}/esia/return?code=$code")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }
    route("/api/registration/esia/client") { exchange ->
        val person = body(exchange).get("code")?.asString?.let { esiaPeople.remove(it) }
            ?: return@route reply(exchange, 422, details(mapOf("code" to "Вход через Госуслуги не подтверждён")))
        val uuid = java.util.UUID.randomUUID().toString()
        esiaPeople[uuid] = person
        reply(exchange, 200, JsonObject().apply {
            addProperty("accountId", 1)
            addProperty("answerId", 1)
            listOf("firstName", "lastName", "middleName").forEach { addProperty(it, person[it].orEmpty()) }
            addProperty("uuid", uuid)
        })
    }
    route("/api/registration/esia/passport") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val person = customer.registration.esiaPerson ?: return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, JsonObject().apply { esiaFields.forEach { addProperty(it, person[it].orEmpty()) } })
    }
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.registrationMilestone(customer: LenderServer.Customer): JsonObject? = when {
    customer.registration.passportUpdate != null -> milestoneOf(customer.registration.passportUpdate!!)
    customer.registered -> null
    !customer.registration.confirmed -> milestoneOf("Registration")
    customer.registration.passport == null -> milestoneOf(if (customer.registration.esia) "EsiaAddPassport" else "AddPassport")
    else -> null
}

/** The registration SMS code last sent to [phone], as the tester reads it from the outbox. */
fun LenderServer.registrationSmsCode(phone: String): String? =
    customers.values.firstOrNull { it.phone == phone }?.registration?.smsCode

private fun LenderServer.sendCode(customer: LenderServer.Customer) {
    customer.registration.smsCode = (1..4).map { Random.nextInt(10) }.joinToString("")
    println("SMS to +${customer.phone}: registration code ${customer.registration.smsCode}")
}

private fun LenderServer.potential(body: JsonObject): LenderServer.Customer? {
    val phone = body.get("phone")?.asString.orEmpty().filter { it.isDigit() }
    return customers.values.firstOrNull { it.phone == phone && !it.registered && !it.registration.confirmed }
}

private fun LenderServer.tokenOf(customer: LenderServer.Customer): String = customers.entries.first { it.value === customer }.key

private fun smsLiveTime(phone: String) = JsonObject().apply {
    addProperty("resendingTimeout", RESEND_TIMEOUT)
    addProperty("phone", phone)
}

/** Field errors as the app reads them: {"details": {field: [message]}}. */
private fun details(errors: Map<String, String>) = JsonObject().apply {
    add("details", JsonObject().apply {
        errors.forEach { (field, message) -> add(field, JsonArray().apply { add(message) }) }
    })
}

/** The field errors of a passport's [fields], empty when it is whole. */
private fun passportErrors(fields: Map<String, String>): Map<String, String> {
    val errors = mutableMapOf<String, String>()
    listOf("lastName", "firstName", "issueDate", "issuedBy", "birthDate", "birthPlace").forEach {
        if (fields[it].isNullOrEmpty()) errors[it] = "Заполните поле"
    }
    if (!Regex("\\d{4}").matches(fields["series"].orEmpty())) errors["series"] = "Серия паспорта: 4 цифры"
    if (!Regex("\\d{6}").matches(fields["number"].orEmpty())) errors["number"] = "Номер паспорта: 6 цифр"
    if (!Regex("\\d{3}-\\d{3}").matches(fields["issueId"].orEmpty())) errors["issueId"] = "Код подразделения в формате 000-000"
    listOf("issueDate" to "Дата выдачи", "birthDate" to "Дата рождения").forEach { (key, name) ->
        val date = fields[key]?.let { runCatching { SimpleDateFormat("dd.MM.yyyy", Locale.US).apply { isLenient = false }.parse(it) }.getOrNull() }
        if (date == null) errors.putIfAbsent(key, "$name в формате ДД.ММ.ГГГГ")
        else if (date.after(Date())) errors[key] = "$name не может быть в будущем"
    }
    return errors
}

/** Another customer holds the passport of [fields]. */
internal fun LenderServer.heldByAnother(customer: LenderServer.Customer, fields: Map<String, String>) = holderOf(customer, fields) != null

/** The other customer who holds the passport of [fields], if any. */
internal fun LenderServer.holderOf(customer: LenderServer.Customer, fields: Map<String, String>) = customers.values.firstOrNull {
    it !== customer && it.registration.passport?.let { p -> p["series"] == fields["series"] && p["number"] == fields["number"] } == true
}
