// Stand-in for the outside web hosts the app calls (the internet check page and the web pages behind the link_*
// strings, Twitter's OAuth and tweet hosts in LocalTwitter, Google Drive's REST host in LocalDrive, FCM's send host in
// LocalFcm): one small HTTP
// server on this machine (127.0.0.1). Whoever runs the app here starts it and points the app's settings at it
// (NetworkManager.checkUrl, TwitterManager.host, BackupProvider.driveRootUrl, NotificationsProvider.sendUrl).
package localserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object LocalServer {
    private var server: HttpServer? = null

    /**
     * Plain HTTP, not the HTTPS of the hosts it stands for; reading it before start() throws a
     * NullPointerException.
     */
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    /** Starts the server once, on [port] (0 picks a free one); later calls keep the running one. */
    @Synchronized
    fun start(port: Int = 0): LocalServer {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                createContext("/") { page(it) }
                LocalTwitter.serve(this)
                LocalDrive.serve(this)
                LocalFcm.serve(this)
                start()
            }
        }
        return this
    }

    /** Any other address is a plain page naming its path. */
    private fun page(exchange: HttpExchange) {
        respond(exchange, 200, "text/html", "<html><body>${exchange.requestURI.path}</body></html>")
    }

    /** The name=value pairs of a raw query string or form body, decoded. */
    internal fun form(text: String?): Map<String, String> = text.orEmpty().split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    internal fun respond(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
