// Stand-in for Twitter's OAuth 2 and tweet hosts (twitter.com, api.twitter.com), served by LocalServer:
// the authorize page grants at once (Twitter's sign-in and consent page is a sign-in service, not rebuilt) and
// redirects with a fresh code; the token endpoint trades a code it issued for an access token (once, PKCE S256 or plain);
// POST /2/tweets stores the tweet when the bearer token is one it issued.
package localserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import org.json.JSONObject

object LocalTwitter {
    private class Grant(val clientId: String?, val redirectUri: String?, val challenge: String?, val method: String?)

    private val codes = mutableMapOf<String, Grant>()
    private val tokens = mutableSetOf<String>()

    /** The tweets posted, in order (their text). */
    val tweets = mutableListOf<String>()

    internal fun serve(server: HttpServer) {
        server.createContext("/i/oauth2/authorize") { synchronized(this) { authorize(it) } }
        server.createContext("/2/oauth2/token") { synchronized(this) { token(it) } }
        server.createContext("/2/tweets") { synchronized(this) { tweet(it) } }
    }

    private fun authorize(exchange: HttpExchange) {
        val query = LocalServer.form(exchange.requestURI.rawQuery)
        val redirect = query["redirect_uri"]
        if (query["response_type"] != "code" || redirect == null) {
            return LocalServer.respond(exchange, 400, "text/html", "<html><body>invalid request</body></html>")
        }
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(query["client_id"], redirect, query["code_challenge"], query["code_challenge_method"])
        exchange.responseHeaders.set("Location", "$redirect?state=${query["state"].orEmpty()}&code=$code")
        LocalServer.respond(exchange, 302, "text/html", "")
    }

    private fun token(exchange: HttpExchange) {
        val body = LocalServer.form(exchange.requestBody.readBytes().decodeToString())
        val grant = codes.remove(body["code"].orEmpty())
        val verifier = body["code_verifier"]
        val challenge = if (grant?.method != "S256" || verifier == null) verifier else Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        if (body["grant_type"] != "authorization_code" || grant == null || grant.clientId != body["client_id"] ||
            grant.redirectUri != body["redirect_uri"] || grant.challenge != challenge) {
            return LocalServer.respond(exchange, 400, "application/json",
                JSONObject().put("error", "invalid_request").toString())
        }
        val token = UUID.randomUUID().toString()
        tokens += token
        LocalServer.respond(exchange, 200, "application/json", JSONObject().put("token_type", "bearer")
            .put("expires_in", 7200).put("access_token", token).toString())
    }

    private fun tweet(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (exchange.requestMethod != "POST" || token !in tokens) {
            return LocalServer.respond(exchange, 401, "application/json",
                JSONObject().put("title", "Unauthorized").put("status", 401).toString())
        }
        val text = JSONObject(exchange.requestBody.readBytes().decodeToString()).getString("text")
        tweets += text
        val data = JSONObject().put("id", tweets.size.toString()).put("text", text)
        LocalServer.respond(exchange, 201, "application/json", JSONObject().put("data", data).toString())
    }
}
