package robot.zaimer.ru.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The customer's state in this area: the photos asked for and sent, and the analytics events. */
class PhotoState {
    /** A photo the customer must send: its type [name], [title] and the camera it is taken with. */
    class Type(val name: String, val title: String, val facing: String = "BACK")

    /** A photo sent: its bytes and its status (uploaded, moderation, accepted, rejected). */
    class Photo(val bytes: ByteArray, var status: String = "uploaded", var message: String? = null)

    /** The photos asked for in each flow. */
    val required = mutableMapOf(
        "photo_id" to listOf(
            Type("passport_main", "Разворот паспорта с фото"),
            Type("passport_registration", "Страница паспорта с регистрацией"),
            Type("selfie", "Селфи с паспортом", "FRONT")
        )
    )

    /** The photos sent, by type. */
    val photos = ConcurrentHashMap<String, Photo>()

    /** Photos are taken; when closed (the application is decided), an upload is refused. */
    var uploadsOpen = true

    /** The analytics events received: name and type. */
    val events = CopyOnWriteArrayList<Pair<String, String>>()

    /**
     * The lender's moderator (a person, not the app) looks at each photo sent: one step each time,
     * uploaded → moderation → accepted, or rejected when the photo is empty.
     */
    fun moderate() = photos.values.forEach { photo ->
        when (photo.status) {
            "uploaded" -> photo.status = "moderation"
            "moderation" -> if (photo.bytes.isEmpty()) {
                photo.status = "rejected"
                photo.message = "Фото пустое или нечитаемое"
            } else photo.status = "accepted"
        }
    }

    /** Every photo of the flow [mode] is accepted. */
    fun accepted(mode: String) = required[mode].orEmpty().all { photos[it.name]?.status == "accepted" }

    /**
     * The smart service's reading of the passport photo: wait_photo, in_process (read on the next
     * check), repeat_photo (the photo could not be read), recognized, confirmed; null: not asked.
     * [underwriting]: asked for during the lender's verification instead of registration.
     */
    var smart: String? = null
    var underwriting = false
    var smartPhoto: ByteArray? = null

    /** The passport the smart service finds on a readable photo of a customer who has no passport yet. */
    val passport = JsonObject().apply {
        add("person", JsonObject().apply {
            addProperty("lastName", "Иванова")
            addProperty("firstName", "Мария")
            addProperty("middleName", "Петровна")
        })
        add("passport", JsonObject().apply {
            addProperty("series", "4510")
            addProperty("number", "123456")
            addProperty("issuer", "ОВД Тверского района г. Москвы")
            addProperty("subdivision", "770-001")
            addProperty("issueDate", "2015-06-10")
            addProperty("birthDate", "1990-03-25")
            addProperty("birthPlace", "г. Москва")
            addProperty("sex", "FEMALE")
        })
    }

    /** The lender verifies the application ("Verification"; "SmartVerification" while the smart service checks). */
    var verification: String? = null

    /**
     * The limit upgrade by a photo: open (asked for), in_process (checked on the next status
     * request), accepted, rejected (with [limitMessage]); null: not asked for, offered while the customer's limit can grow.
     */
    var limit: String? = null
    var limitPhoto: ByteArray? = null
    var limitMessage: String? = null
}

/** This area's endpoints. */
internal fun LenderServer.photoRoutes() {
    route("/api/photo/types") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        val mode = query(exchange)["mode"] ?: "photo_id"
        val types = state.required[mode] ?: return@route reply(exchange, 404, error("Нет такого набора фото"))
        reply(exchange, 200, JsonArray().apply {
            types.forEach { type ->
                val photo = state.photos[type.name]
                add(JsonObject().apply {
                    addProperty("name", type.name)
                    addProperty("title", type.title)
                    addProperty("facing", type.facing)
                    addProperty("status", photo?.status ?: "none")
                    addProperty("message", photo?.message)
                })
            }
        })
    }
    route("/api/photo/upload/") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        val type = exchange.requestURI.path.substringAfterLast('/')
        if (state.required.values.none { types -> types.any { it.name == type } }) {
            return@route reply(exchange, 404, error("Такое фото не требуется"))
        }
        if (!state.uploadsOpen) return@route reply(exchange, 422, error("Приём фотографий закрыт"))
        state.photos[type] = PhotoState.Photo(exchange.requestBody.readBytes())
        reply(exchange, 200, JsonObject().apply { addProperty("status", "uploaded") })
    }
    route("/api/photo/instruction/") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        val name = exchange.requestURI.path.substringAfterLast('/')
        val type = state.required.values.flatten().firstOrNull { it.name == name }
            ?: return@route reply(exchange, 404, error("Такое фото не требуется"))
        reply(exchange, 200, JsonObject().apply {
            addProperty("title", type.title)
            addProperty("header", "Как снять: ${type.title.lowercase()}")
            addProperty("body", if (type.facing == "FRONT") "Держите паспорт рядом с лицом, открытым на развороте с фото. Лицо и паспорт должны быть хорошо видны."
                else "Положите паспорт на ровную поверхность, чтобы страница целиком поместилась в кадр, без бликов и теней.")
        })
    }
    route("/api/smart/photo") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        when (exchange.requestMethod) {
            "POST" -> {
                if (state.smart !in listOf("wait_photo", "repeat_photo")) return@route reply(exchange, 409, error("Фото паспорта не ожидается"))
                state.smartPhoto = exchange.requestBody.readBytes()
                state.smart = "in_process"
                reply(exchange, 200, JsonObject())
            }
            else -> {
                val bytes = state.smartPhoto?.takeIf { it.isNotEmpty() } ?: return@route reply(exchange, 404, error("Фото нет"))
                exchange.responseHeaders.add("Content-Type", "image/jpeg")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
    }
    route("/api/smart/passport") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, error("Нет сессии"))
        if (customer.photo.smart != "recognized") return@route reply(exchange, 409, error("Паспорт ещё не распознан"))
        reply(exchange, 200, customer.registration.passport?.let { smartPassport(it) } ?: customer.photo.passport)
    }
    route("/api/smart/confirm") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        if (state.smart != "recognized") return@route reply(exchange, 409, error("Паспорт ещё не распознан"))
        state.smart = "confirmed"
        reply(exchange, 200, JsonObject())
    }
    route("/api/smart/retake") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        state.smart = "repeat_photo"
        reply(exchange, 200, JsonObject())
    }
    route("/api/verification") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, error("Нет сессии"))
        reply(exchange, 200, JsonObject().apply { addProperty("name", customer.name("firstName")) })
    }
    route("/api/limit/photo") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        // offered while the customer's limit is below the credit rate's highest; a photo in its check is still answered
        if (state.limit != "in_process" && customer(exchange)!!.cabinet.creditLimit() >= MAX_LIMIT) return@route reply(exchange, 409, error("Увеличение лимита не предлагается"))
        if (exchange.requestMethod == "POST") {
            val bytes = exchange.requestBody.readBytes()
            if (bytes.isEmpty()) return@route reply(exchange, 422, error("Фото пустое, сделайте новое"))
            state.limitPhoto = bytes
            state.limit = "in_process"
            state.limitMessage = null
            return@route reply(exchange, 200, JsonObject())
        }
        // the check of a photo in process ends with this request, which answers its end
        if (state.limit == "in_process") { state.limit = "accepted"; customer(exchange)!!.cabinet.upgrades++ }
        reply(exchange, 200, JsonObject().apply {
            addProperty("status", state.limit ?: "open")
            addProperty("message", state.limitMessage)
        })
    }
    route("/api/limit/photo/cancel") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        state.limit = null
        reply(exchange, 200, JsonObject())
    }
    route("/api/analytics") { exchange ->
        val state = customer(exchange)?.photo ?: return@route reply(exchange, 401, error("Нет сессии"))
        val event = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
        state.events += event.get("analyticName").asString to event.get("type").asString
        reply(exchange, 200, JsonObject())
    }
}

private fun error(message: String) = JsonObject().apply { addProperty("message", message) }

/** The customer's own passport [fields] (dates as dd.MM.yyyy) as the smart service reads it off the photo (dates as yyyy-MM-dd). */
private fun smartPassport(fields: Map<String, String>) = JsonObject().apply {
    fun date(key: String) = fields[key]?.let { runCatching { java.time.LocalDate.parse(it, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")).toString() }.getOrNull() }
    add("person", JsonObject().apply { listOf("lastName", "firstName", "middleName").forEach { addProperty(it, fields[it]) } })
    add("passport", JsonObject().apply {
        listOf("series", "number", "birthPlace").forEach { addProperty(it, fields[it]) }
        addProperty("issuer", fields["issuedBy"])
        addProperty("subdivision", fields["issueId"])
        addProperty("issueDate", date("issueDate"))
        addProperty("birthDate", date("birthDate"))
        addProperty("sex", fields["sex"]?.uppercase())
    })
}

/**
 * The customer's open step in this area, or null when none is open: the smart service's state,
 * then the verification, then the limit upgrade by a photo (offered below the highest limit, as its route). A photo in process is read when the step is asked for: the next answer
 * is the passport, or a repeat of the photo when it is empty.
 */
internal fun LenderServer.photoMilestone(customer: LenderServer.Customer): JsonObject? {
    val state = customer.photo
    val prefix = if (state.underwriting) "SmartUnderwriting" else "Smart"
    return when (state.smart) {
        "wait_photo" -> milestoneOf(if (state.underwriting) "SmartUnderwritingCheck" else "SmartWaitPhoto")
        "repeat_photo" -> milestoneOf("${prefix}RepeatPhoto")
        "in_process" -> {
            state.smart = if (state.smartPhoto?.isNotEmpty() == true) "recognized" else "repeat_photo"
            milestoneOf("${prefix}InProcess")
        }
        "recognized" -> milestoneOf("${prefix}PhotoRecognized")
        else -> state.verification?.let { milestoneOf(it) }
            ?: if (state.limit == "in_process" || state.limit in listOf("open", "rejected") && customer.cabinet.creditLimit() < MAX_LIMIT) milestoneOf("UpgradeLimitPhoto") else null
    }
}
