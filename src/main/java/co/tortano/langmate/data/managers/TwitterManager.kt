/*
 * Talks to the Twitter HTTP API through plain HttpURLConnection. getAccessToken posts a
 * form-encoded authorization-code exchange and reads access_token from the JSON reply, and tweet
 * posts a JSON body with a bearer token. Both run their blocking I/O inside async on a
 * Default-dispatcher scope and suspend the caller on await. Any thrown exception becomes
 * Result.Failure. Endpoint URLs come from string resources and pass through endpoint, which can
 * point them at another host.
 */
package co.tortano.langmate.data.managers

import co.tortano.langmate.R
import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result
import co.tortano.langmate.utils.extensions.whileLet
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import org.json.JSONObject

class TwitterManager : TwitterManagerInterface {
    companion object {
        /** Scheme and host put in place of Twitter's in the twitter_* URL strings; null keeps Twitter's. */
        var host: String? = null

        /**
         * Keeps the path and query of url and prefixes host, so a resource URL whose file part is
         * "/a/b?c=1" becomes host + "/a/b?c=1". Host therefore needs a scheme and no trailing
         * slash.
         */
        fun endpoint(url: String): String = host?.let { it + URL(url).file } ?: url
    }

    /**
     * The Job is a plain one, not a supervisor, and nothing here cancels it. The try blocks catch
     * Exception, so failures come back as Result values instead of failing the scope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    override suspend fun getAccessToken(code: String, codeVerifier: String): Result<String> {
        return scope.async {
            try {
                val urlString =
                    endpoint(MainApplication.context.getString(R.string.twitter_oauth_endpoint))
                // Values are joined without URL encoding, so code, verifier and resources must
                // already be form-safe. The code_verifier must match the PKCE challenge sent in the
                // authorization request.
                val parameters =
                    "code=$code&grant_type=authorization_code&client_id=${MainApplication.context.getString(
                        R.string.twitter_client_id
                    )}&redirect_uri=${MainApplication.context.getString(
                        R.string.key_twitter_callback_scheme
                    )}&code_verifier=$codeVerifier"
                val url = URL(urlString)
                val connection = url.openConnection() as? HttpURLConnection
                connection?.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection?.requestMethod = "POST"
                connection?.doOutput = true

                // Headers, method and doOutput must be set before connect, which is why they come
                // first.
                connection?.connect()
                val outputStream = DataOutputStream(connection?.outputStream)
                outputStream.write(parameters.toByteArray(Charset.forName("UTF-8")))
                outputStream.flush()
                outputStream.close()

                // For an error status, reading the input stream throws, so an OAuth error reply
                // arrives as Result.Failure(e) rather than Failure.Unknown.
                val inputStream = BufferedInputStream(connection?.inputStream)
                val reader = BufferedReader(InputStreamReader(inputStream))
                val response = StringBuilder()
                whileLet({ reader.readLine() }) { line ->
                    response.append(line)
                }
                val jsonResponse = JSONObject(response.toString())
                // JSONObject.get throws when access_token is absent, which lands in the catch.
                // Failure.Unknown is returned only when the key holds a non-string value.
                val accessToken = jsonResponse["access_token"] as? String
                if (accessToken != null) {
                    Result.Success(accessToken)
                } else {
                    Result.Failure.Unknown()
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.await()
    }

    override suspend fun tweet(token: String, content: String): Result<Unit> {
        return scope.async {
            try {
                val urlString =
                    endpoint(MainApplication.context.getString(R.string.twitter_tweet_endpoint))
                val url = URL(urlString)
                val connection = url.openConnection() as? HttpURLConnection
                connection?.setRequestProperty("Authorization", "Bearer $token")
                connection?.setRequestProperty("Content-Type", "application/json")
                connection?.requestMethod = "POST"
                connection?.doOutput = true

                connection?.connect()
                val json = JSONObject()
                json.put("text", content)
                val outputStream = DataOutputStream(connection?.outputStream)
                outputStream.write(json.toString().toByteArray(Charset.forName("UTF-8")))
                outputStream.flush()
                outputStream.close()

                val responseCode = connection?.responseCode
                // Only 201 Created counts as success. Any other status, including other 2xx codes,
                // becomes Failure.Unknown without the response body being read.
                if (responseCode == HttpURLConnection.HTTP_CREATED) {
                    Result.Success(Unit)
                } else {
                    Result.Failure.Unknown()
                }
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }.await()
    }
}
