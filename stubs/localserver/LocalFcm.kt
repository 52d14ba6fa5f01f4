// Stand-in for Firebase Cloud Messaging's send host (fcm.googleapis.com, HTTP v1 messages:send), served by
// LocalServer: a message sent with a bearer token to this device's registration token is handed to the app's
// messaging service through the messaging stand-in (FirebaseMessaging.deliver); any other token reaches nobody.
package localserver

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject

object LocalFcm {
    internal fun serve(server: HttpServer) {
        server.createContext("/v1/projects/") { send(it) }
    }

    private fun strings(array: JSONArray?) = array?.let { a -> Array(a.length()) { a.getString(it) } }

    private fun send(exchange: HttpExchange) {
        // Any non-blank bearer is accepted; it is never checked as a Google access token.
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (exchange.requestMethod != "POST" || !exchange.requestURI.path.endsWith("/messages:send") || bearer.isNullOrBlank()) {
            return LocalServer.respond(exchange, 401, "application/json", """{"success":0}""")
        }
        val message = JSONObject(exchange.requestBody.readBytes().decodeToString()).getJSONObject("message")
        val data = message.optJSONObject("data")?.let { d -> d.keys().asSequence().associateWith { d.getString(it) } }.orEmpty()
        val shown = message.optJSONObject("android")?.optJSONObject("notification")
        val notification = shown?.let {
            RemoteMessage.Notification(
                titleLocalizationKey = it.optString("title_loc_key"), titleLocalizationArgs = strings(it.optJSONArray("title_loc_args")),
                bodyLocalizationKey = it.optString("body_loc_key"), bodyLocalizationArgs = strings(it.optJSONArray("body_loc_args"))
            )
        }
        val messaging = FirebaseMessaging.getInstance()
        val delivered = message.optString("token") == messaging.token.result &&
            messaging.deliver(RemoteMessage(data, notification)) > 0
        // Always 200 with success 1 or 0, where FCM v1 returns the sent message's name, or an
        // error status for an unregistered token.
        LocalServer.respond(exchange, 200, "application/json", """{"success":${if (delivered) 1 else 0}}""")
    }
}
