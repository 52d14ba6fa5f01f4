// Stand-in for Google Drive's v3 REST host (www.googleapis.com/drive/v3 and /upload/drive/v3), served by
// LocalServer for the served google-api-services-drive client: one drive per Authorization header (the account the
// credential signs in), files kept in memory; files.list with the q filters field='value' joined by "and" and the
// fields selection files(...), files.create of metadata (POST) and of media (resumable upload: POST then PUT),
// files.get?alt=media with Range.
package localserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject

object LocalDrive {
    private class Upload(val drive: MutableMap<String, JSONObject>, val metadata: JSONObject) {
        val bytes = ByteArrayOutputStream()
    }

    private val drives = mutableMapOf<String, MutableMap<String, JSONObject>>()
    private val contents = mutableMapOf<String, ByteArray>()
    private val uploads = mutableMapOf<String, Upload>()

    internal fun serve(server: HttpServer) {
        server.createContext("/drive/v3/files") { synchronized(this) { files(it) } }
        server.createContext("/upload/drive/v3/files") { synchronized(this) { upload(it) } }
    }

    private fun body(exchange: HttpExchange): ByteArray = exchange.requestBody.let {
        if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(it) else it
    }.readBytes()

    private fun json(exchange: HttpExchange, status: Int, json: JSONObject) =
        LocalServer.respond(exchange, status, "application/json", json.toString())

    private fun error(exchange: HttpExchange, status: Int, message: String) =
        json(exchange, status, JSONObject().put("error", JSONObject().put("code", status).put("message", message)))

    /**
     * Any header value keys a drive of its own and is never verified as a token, as real Drive
     * would do; only a missing header gets 401.
     */
    private fun drive(exchange: HttpExchange) = exchange.requestHeaders.getFirst("Authorization")?.let {
        drives.getOrPut(it) { mutableMapOf() }
    }

    private fun create(drive: MutableMap<String, JSONObject>, metadata: JSONObject, content: ByteArray?): JSONObject {
        val id = UUID.randomUUID().toString()
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        metadata.put("kind", "drive#file").put("id", id).put("trashed", false)
        if (!metadata.has("createdTime")) metadata.put("createdTime", now.format(Date()))
        content?.let { contents[id] = it; metadata.put("size", it.size.toString()) }
        drive[id] = metadata
        return metadata
    }

    /** The fields named in `files(a, b)` or a plain list `a,b`; Drive's default set when none. */
    private fun select(file: JSONObject, fields: String?): JSONObject {
        val names = fields?.let { Regex("""files\(([^)]*)\)""").find(it)?.groupValues?.get(1) ?: it }
            ?.split(",")?.map { it.trim() } ?: listOf("kind", "id", "name", "mimeType")
        return JSONObject().apply { names.filter { file.has(it) }.forEach { put(it, file.get(it)) } }
    }

    private fun matches(file: JSONObject, q: String?): Boolean = q.isNullOrBlank() ||
        q.split(Regex("\\s+and\\s+", RegexOption.IGNORE_CASE)).all { term ->
            val (field, value) = Regex("""^\s*(\w+)\s*=\s*(?:'((?:[^'\\]|\\.)*)'|(\w+))\s*$""").find(term)
                ?.destructured?.let { (f, quoted, bare) -> f to quoted.ifEmpty { bare }.replace("\\'", "'") }
                ?: throw IllegalArgumentException("Invalid query: $term")
            file.opt(field)?.toString() == value
        }

    private fun files(exchange: HttpExchange) {
        val drive = drive(exchange) ?: return error(exchange, 401, "Login Required.")
        val query = LocalServer.form(exchange.requestURI.rawQuery)
        val id = exchange.requestURI.path.removePrefix("/drive/v3/files").trim('/')
        // Only files.list, metadata-only files.create and files.get?alt=media are served; a
        // metadata files.get, an update or a delete of a known file gets 405 here, an unknown id
        // 404.
        when {
            exchange.requestMethod == "GET" && id.isEmpty() -> try {
                // Every match comes back in one reply: pageSize and pageToken are ignored and no
                // nextPageToken is sent, unlike Drive's paged files.list.
                val found = drive.values.filter { matches(it, query["q"]) }.map { select(it, query["fields"]) }
                json(exchange, 200, JSONObject().put("files", JSONArray(found)))
            } catch (e: IllegalArgumentException) {
                error(exchange, 400, e.message!!)
            }
            exchange.requestMethod == "POST" && id.isEmpty() ->
                json(exchange, 200, select(create(drive, JSONObject(body(exchange).decodeToString()), null), query["fields"]))
            id !in drive -> error(exchange, 404, "File not found: $id.")
            exchange.requestMethod == "GET" && query["alt"] == "media" -> media(exchange, contents[id] ?: ByteArray(0))
            else -> error(exchange, 405, "Method not allowed.")
        }
    }

    /** The content, or the byte range `bytes=a-b` asked for (206 with Content-Range). */
    private fun media(exchange: HttpExchange, content: ByteArray) {
        val range = exchange.requestHeaders.getFirst("Range")?.let { Regex("""bytes=(\d+)-(\d*)""").find(it) }
        val bytes = range?.destructured?.let { (a, b) ->
            val end = minOf(b.toLongOrNull() ?: Long.MAX_VALUE, content.size - 1L).toInt()
            exchange.responseHeaders.set("Content-Range", "bytes $a-$end/${content.size}")
            content.copyOfRange(a.toInt(), end + 1)
        } ?: content
        exchange.responseHeaders.set("Content-Type", "application/octet-stream")
        exchange.sendResponseHeaders(if (range != null) 206 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Resumable upload: POST ?uploadType=resumable with the metadata gives a session URL; PUTs to it send the bytes. */
    private fun upload(exchange: HttpExchange) {
        val drive = drive(exchange) ?: return error(exchange, 401, "Login Required.")
        val query = LocalServer.form(exchange.requestURI.rawQuery)
        // Only resumable uploads are taken; uploadType=media or multipart, which Drive also
        // accepts, find no session and get the 404 below.
        if (exchange.requestMethod == "POST" && query["uploadType"] == "resumable") {
            val metadata = body(exchange).decodeToString().ifBlank { "{}" }.let(::JSONObject)
            exchange.requestHeaders.getFirst("X-Upload-Content-Type")?.let { if (!metadata.has("mimeType")) metadata.put("mimeType", it) }
            val session = UUID.randomUUID().toString()
            uploads[session] = Upload(drive, metadata)
            exchange.responseHeaders.set("Location",
                "${LocalServer.baseUrl}/upload/drive/v3/files?uploadType=resumable&upload_id=$session")
            return LocalServer.respond(exchange, 200, "application/json", "")
        }
        val upload = uploads[query["upload_id"]]
        if (exchange.requestMethod != "PUT" || upload == null) return error(exchange, 404, "No such upload session.")
        // Each PUT is appended as it arrives; the start offset in its Content-Range is not read,
        // so a resent chunk is stored twice instead of resuming at the committed offset.
        upload.bytes.write(body(exchange))
        val total = exchange.requestHeaders.getFirst("Content-Range")?.substringAfter("/")?.toLongOrNull()
        if (total != null && upload.bytes.size() < total) {
            exchange.responseHeaders.set("Range", "bytes=0-${upload.bytes.size() - 1}")
            return LocalServer.respond(exchange, 308, "application/json", "")
        }
        uploads.remove(query["upload_id"])
        if (!upload.metadata.has("mimeType")) exchange.requestHeaders.getFirst("Content-Type")?.let { upload.metadata.put("mimeType", it) }
        json(exchange, 200, select(create(upload.drive, upload.metadata, upload.bytes.toByteArray()), query["fields"]))
    }
}
