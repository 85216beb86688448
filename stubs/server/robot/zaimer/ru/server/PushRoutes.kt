package robot.zaimer.ru.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/** The customer's state in this area: push tokens, the pushes sent and what came back of them. */
class PushState {
    /** The push tokens registered for the customer's session. */
    val tokens = CopyOnWriteArraySet<String>()
    /** Ids of the pushes sent to the customer. */
    val sent = CopyOnWriteArrayList<String>()
    /** Ids of the pushes whose delivery the app reported. */
    val delivered = CopyOnWriteArrayList<String>()
    /** Ids of the pushes whose action the app acknowledged. */
    val acknowledged = CopyOnWriteArrayList<String>()
}

/**
 * Makes a push for the customer of session [token], as the backend sends it through the push
 * service: its data with a title, text, delivery URL and, where given, the URL to open and an action.
 */
fun LenderServer.pushFor(
    token: String, title: String?, body: String?, openUrl: String? = null, action: Boolean = false,
    type: String? = null
): Map<String, String> {
    val customer = customers.getValue(token)
    val id = UUID.randomUUID().toString()
    customer.push.sent.add(id)
    println("push $id to ${customer.phone}: $title")
    return listOfNotNull(
        title?.let { "finance.robo.title" to it },
        body?.let { "finance.robo.body" to it },
        "finance.robo.notification_delivery_url" to "${baseUrl}api/push/delivery/$id",
        openUrl?.let { "finance.robo.notification_on_open_url" to it },
        if (action) "finance.robo.callback_url_action" to "${baseUrl}api/push/action/$id" else null,
        type?.let { "notification_type" to it },
    ).toMap()
}

/** Each server's push tokens with the state that registered each: a token outlives the session (a logout ends it). */
private val tokenOwners = java.util.Collections.synchronizedMap(java.util.WeakHashMap<LenderServer, MutableMap<String, PushState>>())
private val LenderServer.pushOwners: MutableMap<String, PushState>
    get() = tokenOwners.getOrPut(this) { java.util.concurrent.ConcurrentHashMap() }

/** This area's endpoints. */
internal fun LenderServer.pushRoutes() {
    route("/api/push/token/invalidate") { exchange ->
        val token = pushToken(exchange)
        if (token == null) {
            reply(exchange, 400, pushError("no token"))
        } else {
            customers.values.forEach { it.push.tokens.remove(token) }
            pushOwners.remove(token)?.tokens?.remove(token)
            reply(exchange, 200, JsonObject())
        }
    }
    route("/api/push/token") { exchange ->
        val customer = customer(exchange)
        val token = pushToken(exchange)
        when {
            customer == null -> reply(exchange, 401, pushError("no session"))
            token == null -> reply(exchange, 400, pushError("no token"))
            else -> {
                customer.push.tokens.add(token)
                pushOwners[token] = customer.push
                reply(exchange, 200, JsonObject())
            }
        }
    }
    route("/api/push/delivery/") { exchange -> pushReport(exchange) { it.delivered } }
    route("/api/push/action/") { exchange -> pushReport(exchange) { it.acknowledged } }
}

private fun LenderServer.pushReport(exchange: com.sun.net.httpserver.HttpExchange, kept: (PushState) -> MutableList<String>) {
    val id = exchange.requestURI.path.substringAfterLast('/')
    val customer = customers.values.firstOrNull { id in it.push.sent }
    if (customer == null) {
        reply(exchange, 404, pushError("no such push"))
    } else {
        kept(customer.push).add(id)
        reply(exchange, 200, JsonObject())
    }
}

private fun pushToken(exchange: com.sun.net.httpserver.HttpExchange): String? {
    val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    if (text.isBlank()) return null
    val body = JsonParser.parseString(text)
    return if (body.isJsonObject) body.asJsonObject.get("token")?.takeIf { it.isJsonPrimitive }?.asString else null
}

private fun pushError(text: String) = JsonObject().apply { addProperty("error", text) }
