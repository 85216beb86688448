package robot.zaimer.ru.server

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.LocalDate
import java.util.UUID

/** The customer's state in this area: card payment orders by their id. */
class PaymentState {
    val orders = mutableMapOf<String, CardOrder>()
}

/** A card payment of [amount] towards the loan [loanId]; [status] is PENDING, PAID or DECLINED. */
class CardOrder(val loanId: Long, val amount: Double, var status: String = "PENDING")

/** This area's endpoints. */
internal fun LenderServer.paymentRoutes() {
    // The provider's page for paying a loan by card, with the return URL that ends it
    route("/api/payments/card") { exchange ->
        val customer = customer(exchange) ?: return@route reply(exchange, 401, JsonObject())
        val body = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)
        val loan = customer.cabinet.loans.firstOrNull { it.id == body["loanId"].asLong && it.status == "ISSUED" }
        val amount = body["amount"].asDouble
        if (loan == null || amount <= 0 || amount > loan.debt()) return@route reply(exchange, 400, JsonObject())
        val id = UUID.randomUUID().toString()
        customer.payment.orders[id] = CardOrder(loan.id, amount)
        reply(exchange, 200, JsonObject().apply {
            addProperty("type", "CARD")
            addProperty("startUrl", "${baseUrl}pay/page?order=$id")
            add("backUrls", gson.toJsonTree(listOf("${baseUrl}pay/return")))
            add("headers", JsonObject())
        })
    }
    route("/pay/page") { exchange ->
        val id = query(exchange)["order"]
        val order = order(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        reply(exchange, 200, "<html><body><h1>Оплата ${order.amount} ₽</h1>" +
            "<form method=\"post\" action=\"/pay/submit\"><input type=\"hidden\" name=\"order\" value=\"$id\">" +
            "<input name=\"card\" placeholder=\"Номер карты\"><button type=\"submit\">Оплатить</button></form></body></html>", "text/html")
    }
    // The provider checks the card (a valid number that does not end in 0000) and goes to the return URL
    route("/pay/submit") { exchange ->
        val form = URLDecoder.decode(exchange.requestBody.reader().readText(), "UTF-8").split("&")
            .associate { it.substringBefore("=") to it.substringAfter("=", "") }
        val id = form["order"]
        order(id) ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        val card = form["card"].orEmpty().filter { it.isDigit() }
        val status = if (luhn(card) && !card.endsWith("0000")) "success" else "fail"
        exchange.responseHeaders.add("Location", "${baseUrl}pay/return?order=$id&status=$status")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }
    // The return URL: a successful payment goes to the loan's debt, and a paid-off loan is closed
    route("/pay/return") { exchange ->
        val params = query(exchange)
        val id = params["order"]
        val customer = customers.values.firstOrNull { id in it.payment.orders }
        val order = customer?.payment?.orders?.get(id)
            ?: return@route reply(exchange, 404, "<html><body>Заказ не найден</body></html>", "text/html")
        if (order.status == "PENDING") {
            if (params["status"] == "success") {
                order.status = "PAID"
                val loan = customer.cabinet.loans.first { it.id == order.loanId }
                loan.payments += Payment(LocalDate.now(), order.amount)
                if (loan.debt() <= 0.0) loan.status = "CLOSED"
                customer.cabinet.notification = Notification("PAYMENT_DONE", order.amount)
            } else {
                order.status = "DECLINED"
            }
        }
        reply(exchange, 200, "<html><body>${if (order.status == "PAID") "Оплачено" else "Платёж отклонён"}</body></html>", "text/html")
    }
}

private fun LenderServer.order(id: String?): CardOrder? = customers.values.firstNotNullOfOrNull { it.payment.orders[id] }

/** The card number's check digit is right. */
private fun luhn(number: String): Boolean = number.length in 16..19 && number.reversed()
    .mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }
    .sum() % 10 == 0

/** The customer's open step in this area, or null when none is open. */
internal fun LenderServer.paymentMilestone(customer: LenderServer.Customer): JsonObject? = null
