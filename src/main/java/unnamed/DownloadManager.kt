/*
 * Downloads a URL with a GET request by copying the response body into the given file, then
 * returns that same file; any connection or I/O exception reaches the caller.
 */
package unnamed

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object DownloadManager {

    @Throws(Exception::class)
    fun downloadVideo(url: String, context: Context, outputFile: File): File {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var urlConnection: HttpURLConnection? = null

        try {
            val requestUrl = URL(url)
            urlConnection = requestUrl.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.doInput = true
            urlConnection.connect()

            inputStream = urlConnection.inputStream
            outputStream = FileOutputStream(outputFile)

            val buffer = ByteArray(4096)
            var bytesRead: Int
            // read returns -1 at end of stream, and each pass writes only bytesRead bytes, so a
            // last read of 1000 bytes writes 1000, not 4096.
            while (true) {
                bytesRead = inputStream.read(buffer)
                if (bytesRead == -1) {
                    break
                }
                outputStream.write(buffer, 0, bytesRead)
            }
            outputStream.flush()

        } finally {
            // Runs even on failure; a null reference is skipped when the error came before that
            // resource was opened.
            inputStream?.close()
            outputStream?.close()
            urlConnection?.disconnect()
        }
        return outputFile
    }
}
