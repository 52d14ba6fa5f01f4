/*
 * Tracks whether the system reports an internet-capable Wi-Fi or cellular network and, on request,
 * confirms real reachability with an HTTP request. The constructor registers this object as its
 * own network callback, so onAvailable and onLost keep isAvailable current. checkNetwork reads
 * that flag first and only then opens a connection to checkUrl on the Default dispatcher.
 */
package co.tortano.langmate.data.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class NetworkManager(context: Context) : ConnectivityManager.NetworkCallback(), NetworkManagerInterface {

    companion object {
        // The page whose answer tells that the internet is reachable; can be changed before the first check.
        var checkUrl = "https://www.google.com"
    }

    private val scope = CoroutineScope(
        Job() + Dispatchers.Default
    )

    init {
        val networkRequest = NetworkRequest.Builder()
            .apply {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
            .build()

        val connectivityManager = context.getSystemService(
            ConnectivityManager::class.java
        ) as ConnectivityManager

        // From here on, the system calls onAvailable and onLost on this object as the matching
        // network comes and goes.
        connectivityManager.requestNetwork(networkRequest, this)
    }

    // Network availability as reported by the system network callbacks.
    private var isAvailable = false

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        isAvailable = true
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        isAvailable = false
    }

    override suspend fun checkNetwork(): Boolean {
        return scope.async {
            // Without a system-reported network, the method returns false at once and makes no
            // request.
            if (isAvailable) {
                val networkUrl = URL(checkUrl)
                val networkUrlConnection = networkUrl.openConnection() as HttpURLConnection
                try {
                    networkUrlConnection.connectTimeout = 5000
                    networkUrlConnection.readTimeout = 5000
                    // The result is true only for status 200 within the 5000 ms connect and 5000
                    // ms read limits; for example, a 204 answer or a timeout gives false.
                    networkUrlConnection.responseCode == 200
                } catch (e: Exception) {
                    // Any exception, such as a timeout or an unreachable host, is turned into
                    // false; finally then disconnects the connection on every path.
                    false
                } finally {
                    networkUrlConnection.disconnect()
                }
            } else {
                false
            }
        }.await()
    }
}
