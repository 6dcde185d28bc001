// Replacement for the app's server (weather, feedback, agreement list), which can't be had here.
// It listens on 127.0.0.1 only (port 8090, or the first argument) and answers from data.json beside it.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

private val gson = Gson()

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8090
    val data = gson.fromJson(File("stubs/server/data.json").readText(), JsonObject::class.java)
    val weather = data.getAsJsonObject("weather")
    val feedbacks = mutableListOf<JsonObject>()
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    server.createContext("/weather") { exchange ->
        val city = readBody(exchange).get("city")?.asString.orEmpty()
        val found = weather.get(city) ?: weather.get(city.removeSuffix("市"))
        println("weather for '$city': ${found ?: "unknown city"}")
        if (found == null) reply(exchange, 404, "没有找到城市：$city", null)
        else reply(exchange, 200, "ok", found)
    }
    server.createContext("/feedback") { exchange ->
        val feedback = readBody(exchange)
        println("feedback received: $feedback")
        if (feedback.get("content")?.asString.isNullOrBlank() || feedback.get("contactInformation")?.asString.isNullOrBlank()) {
            reply(exchange, 400, "反馈内容或联系方式为空", null)
        } else {
            feedbacks.add(feedback)
            reply(exchange, 200, "ok", gson.toJsonTree("感谢您的反馈（第${feedbacks.size}条），我们会尽快处理"))
        }
    }
    server.createContext("/agreements") { exchange ->
        reply(exchange, 200, "ok", data.get("agreements"))
    }
    server.start()
    println("replacement server on http://127.0.0.1:$port/")
}

private fun readBody(exchange: HttpExchange): JsonObject =
    gson.fromJson(exchange.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java) ?: JsonObject()

private fun reply(exchange: HttpExchange, code: Int, message: String, data: JsonElement?) {
    val body = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", data)
    }
    val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(200, bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
