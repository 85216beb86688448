package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/**
 * The customer's state in this area: addresses, location, device data, finance data, Mobile ID
 * and passport update. [inProgress] marks a customer who is past the registration part and in this
 * one (set by the tests; a customer who is not [LenderServer.Customer.registered] is in it too).
 */
class RegistrationDataState {
    var inProgress = false
    var registrationAddress: JsonObject? = null
    var actualAddress: JsonObject? = null
    var location: JsonObject? = null
    var deviceData: JsonObject? = null
    var finance: JsonObject? = null
    /** The monthly income given in the finance data, brought up to date by actualization; 0 while none is given. */
    var income: Int
        get() = finance?.get("monthlyIncome")?.asInt ?: 0
        set(value) { finance = (finance ?: JsonObject()).apply { addProperty("monthlyIncome", value) } }
    /** Mobile ID: null (not asked), "Init", "Processing", "Error", "Done" or "Skipped". */
    var mobileId: String? = null
    /** Status checks left before a processing Mobile ID request ends. */
    var mobileIdChecks = 0
}

/** The employment types the finance data offers, by key. */
internal val employmentTypes = mapOf("1" to "Работаю по найму", "2" to "Собственный бизнес", "3" to "Пенсионер", "4" to "Не работаю")

/** A listed address: where suggestions and the geocoder look. */
class ListedAddress(val region: String, val city: String, val street: String, val house: String, val postalCode: String, val lat: Double, val lon: Double) {
    val cityValue get() = "г $city"
    val streetValue get() = "$cityValue, ул $street"
    val value get() = "$streetValue, д $house"
}

val addressList = listOf(
    ListedAddress("г Москва", "Москва", "Тверская", "1", "125009", 55.7570, 37.6130),
    ListedAddress("г Москва", "Москва", "Тверская", "7", "125009", 55.7597, 37.6106),
    ListedAddress("г Москва", "Москва", "Таганская", "3", "109147", 55.7415, 37.6590),
    ListedAddress("г Москва", "Москва", "Арбат", "10", "119002", 55.7517, 37.5962),
    ListedAddress("г Санкт-Петербург", "Санкт-Петербург", "Невский", "28", "191186", 59.9356, 30.3259),
    ListedAddress("Новосибирская обл", "Новосибирск", "Ленина", "5", "630004", 55.0302, 82.9204),
)

/** A suggestion as the app reads it: value, unrestricted_value and the address parts under data. */
private fun suggestion(value: String, address: ListedAddress, level: String) = JsonObject().apply {
    addProperty("value", value)
    addProperty("unrestricted_value", address.postalCode + ", " + value)
    add("data", JsonObject().apply {
        addProperty("region_with_type", address.region)
        addProperty("city", address.city)
        addProperty("city_with_type", address.cityValue)
        if (level != "city") addProperty("street", address.street)
        if (level != "city") addProperty("street_with_type", "ул " + address.street)
        if (level == "house") addProperty("house", address.house)
        if (level == "house") addProperty("postal_code", address.postalCode)
        // fias_id carries the address text itself, where the address service this imitates gives a
        // FIAS identifier.
        addProperty("fias_id", when (level) { "city" -> address.cityValue; "street" -> address.streetValue; else -> address.value })
        addProperty("geo_lat", address.lat.toString())
        addProperty("geo_lon", address.lon.toString())
    })
}


private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotBlank() }

/** This area's endpoints. */
internal fun LenderServer.registrationDataRoutes() {
    route("/api/address/suggest") { exchange ->
        val q = query(exchange)
        val text = q["query"].orEmpty().trim().lowercase()
        val parent = q["parent"]
        val found = when (q["kind"]) {
            "city" -> addressList.filter { it.city.lowercase().startsWith(text) }.distinctBy { it.city }.map { suggestion(it.cityValue, it, "city") }
            "street" -> addressList.filter { it.cityValue == parent && it.street.lowercase().startsWith(text) }
                .distinctBy { it.street }.map { suggestion(it.streetValue, it, "street") }
            "house" -> addressList.filter { it.streetValue == parent && it.house.lowercase().startsWith(text) }.map { suggestion(it.value, it, "house") }
            else -> addressList.filter { a -> text.split(' ', ',').filter { it.isNotEmpty() }.all { a.value.lowercase().contains(it) } }
                .map { suggestion(it.value, it, "house") }
        }
        reply(exchange, 200, JsonObject().apply { add("suggestions", JsonArray().apply { found.forEach { add(it) } }) })
    }
    route("/api/address/geocode") { exchange ->
        val q = query(exchange)
        val lat = q["lat"]!!.toDouble()
        val lon = q["lon"]!!.toDouble()
        // Any coordinates resolve to one of the six listed addresses, however far they are from
        // all of them. The nearest is chosen by the squared difference in degrees rather than by a
        // distance on the globe.
        val nearest = addressList.minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lon - lon) * (it.lon - lon) }!!
        reply(exchange, 200, suggestion(nearest.value, nearest, "house"))
    }
    route("/api/registration/address") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = body(exchange)
        val details = JsonObject()
        fun check(address: JsonObject?, prefix: String) {
            listOf("city", "street", "house").forEach { key ->
                if (address?.text(key) == null) details.add(prefix + key, JsonArray().apply { add("Заполните поле") })
            }
        }
        val registration = body.getAsJsonObject("registration")
        val same = body.get("sameAsRegistration")?.asBoolean ?: false
        val actual = if (same) registration else body.getAsJsonObject("actual")
        check(registration, "")
        if (!same) check(actual, "actual_")
        if (details.size() > 0) return@route reply(exchange, 422, JsonObject().apply { add("details", details) })
        customer.registrationData.registrationAddress = registration
        customer.registrationData.actualAddress = actual
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/geo") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        customer.registrationData.location = body(exchange)
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/device-data") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        customer.registrationData.deviceData = body(exchange)
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/finance/dictionaries") { exchange ->
        reply(exchange, 200, JsonObject().apply {
            add("employmentTypes", JsonObject().apply { employmentTypes.forEach { (key, title) -> addProperty(key, title) } })
            add("employmentStatuses", JsonObject().apply {
                addProperty("1", "Постоянная работа"); addProperty("2", "Временная работа")
            })
            addProperty("minIncome", 10000)
            addProperty("maxIncome", 500000)
        })
    }
    route("/api/registration/finance") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = body(exchange)
        val details = JsonObject()
        if ((body.get("monthlyIncome")?.asInt ?: 0) <= 0) details.add("monthlyIncome", JsonArray().apply { add("Укажите доход") })
        if (body.get("employmentType") == null || body.get("employmentType").isJsonNull) details.add("employmentType", JsonArray().apply { add("Выберите тип занятости") })
        if (details.size() > 0) return@route reply(exchange, 422, JsonObject().apply { add("details", details) })
        customer.registrationData.finance = body
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/mobile-id/skip") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        customer.registrationData.mobileId = "Skipped"
        reply(exchange, 200, JsonObject())
    }
    route("/api/registration/mobile-id") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val state = customer.registrationData
        if (exchange.requestMethod == "POST") {
            state.mobileId = "Processing"
            state.mobileIdChecks = 2
        } else if (state.mobileId == "Processing" && --state.mobileIdChecks <= 0) {
            // The operator confirms a phone whose number ends in an even digit
            state.mobileId = if ((customer.phone.last().digitToIntOrNull() ?: 1) % 2 == 0) "Done" else "Error"
        }
        reply(exchange, 200, JsonObject().apply { addProperty("status", state.mobileId) })
    }
    passportRoutes()
}

/** The passport as the app reads it (dates as yyyy-MM-dd), from the stored [fields] (dates as dd.MM.yyyy). */
private fun passportJson(fields: Map<String, String>) = JsonObject().apply {
    fun date(key: String) = fields[key]?.let { runCatching { isoDate.format(shownDate.parse(it)) }.getOrNull() }
    listOf("lastName", "firstName", "middleName", "series", "number", "birthPlace", "sex").forEach { key -> fields[key]?.let { addProperty(key, it) } }
    fields["issuedBy"]?.let { addProperty("issuer", it) }
    fields["issueId"]?.let { addProperty("subdivision", it) }
    addProperty("gender", fields["sex"])
    addProperty("issueDate", date("issueDate"))
    addProperty("birthDate", date("birthDate"))
}

private val shownDate get() = java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.US).apply { isLenient = false }
private val isoDate get() = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)

/**
 * The customer's own passport, its refinement (the lender's ActualizePassport step: number, issuer,
 * subdivision code and issue date checked anew, errors per field) and the passport refused at
 * registration as another customer's.
 */
private fun LenderServer.passportRoutes() {
    route("/api/passport/my") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val passport = customer.registration.passport ?: return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, passportJson(passport))
    }
    route("/api/registration/passport/duplicate") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val passport = customer.registration.heldPassport ?: return@route reply(exchange, 404, JsonObject())
        reply(exchange, 200, passportJson(passport))
    }
    route("/api/passport/refinement") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val state = customer.registration
        if (exchange.requestMethod == "GET") return@route reply(exchange, 200, passportJson(state.passport.orEmpty()))
        if (state.passportUpdate != "ActualizePassport") return@route reply(exchange, 409, JsonObject())
        val passport = body(exchange).getAsJsonObject("passport") ?: JsonObject()
        val number = passport.text("passport_number").orEmpty()
        val issuer = passport.text("passport_issuer").orEmpty()
        val subdivision = passport.text("passport_subdivision").orEmpty()
        val date = passport.text("passport_date")?.let { runCatching { shownDate.parse(it) }.getOrNull() }
        val errors = mutableMapOf<String, String>()
        if (!Regex("\\d{4}-\\d{6}").matches(number)) errors["passport.passport_number"] = "Серия и номер паспорта: 4 и 6 цифр"
        if (issuer.length < 5) errors["passport.passport_issuer"] = "Укажите, кем выдан паспорт"
        if (!Regex("\\d{3}-\\d{3}").matches(subdivision)) errors["passport.passport_subdivision"] = "Код подразделения в формате 000-000"
        if (date == null || date.after(java.util.Date())) errors["passport.passport_date"] = "Укажите дату выдачи не позже сегодняшней"
        val fields = state.passport.orEmpty() + mapOf("series" to number.substringBefore('-'), "number" to number.substringAfter('-'),
            "issuedBy" to issuer, "issueId" to subdivision, "issueDate" to date?.let { shownDate.format(it) }.orEmpty())
        if (errors.isEmpty() && heldByAnother(customer, fields)) errors["passport"] = "Паспорт уже указан другим клиентом"
        if (errors.isNotEmpty()) return@route reply(exchange, 422, JsonObject().apply {
            add("details", JsonObject().apply { errors.forEach { (key, message) -> add(key, JsonArray().apply { add(message) }) } })
        })
        state.passport = fields
        state.passportUpdate = null
        reply(exchange, 200, JsonObject())
    }
}

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.registrationDataMilestone(customer: LenderServer.Customer): JsonObject? {
    val state = customer.registrationData
    if (customer.registered && !state.inProgress) return null
    return when {
        state.registrationAddress == null -> milestoneOf("AddAddress")
        state.location == null -> milestoneOf("AddGeo")
        state.finance == null -> milestoneOf("AddAdditionalData")
        state.mobileId == "Init" -> milestoneOf("MobileIdInit")
        state.mobileId == "Processing" -> milestoneOf("MobileIdProcessing")
        state.mobileId == "Error" -> milestoneOf("MobileIdError")
        else -> null
    }
}
