/*
 * Fetches purchase JSON from a server endpoint on the IO dispatcher. The URL comes from a string
 * resource formatted with the package name, product id, purchase token and access token. Any
 * exception along the way is returned as a Failure.
 */
package co.tortano.langmate.data.providers

import androidx.annotation.StringRes

import co.tortano.langmate.core.MainApplication
import co.tortano.langmate.core.Result

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun fetchPurchaseJson(
    @StringRes urlResId: Int,
    productId: String,
    purchaseToken: String,
    accessToken: String
): Result<JSONObject> = withContext(Dispatchers.IO) {
    try {
        val packageName = MainApplication.context.packageName
        // The resource needs placeholders for these four arguments in this order. A placeholder
        // without a matching argument throws, and the catch below returns that as a Failure.
        val cloudFunctionUrl = MainApplication.context.getString(
            urlResId,
            packageName,
            productId,
            purchaseToken,
            accessToken
        )
        val url = URL(cloudFunctionUrl)
        val urlConnection = (url.openConnection() as? HttpURLConnection).apply {
            this?.requestMethod = "GET"
            this?.setRequestProperty("content-type", "application/json")
            this?.connect()
        }
        val jsonString: String =
            BufferedReader(InputStreamReader(BufferedInputStream(urlConnection?.inputStream))).readText()
        // A response body that is not a JSON object throws here and is also returned as a Failure.
        val jsonObject = JSONObject(jsonString)

        Result.Success(jsonObject)
    } catch (e: Exception) {
        Result.Failure(e)
    }
}
