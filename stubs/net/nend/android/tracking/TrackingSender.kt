// Stand-in for the nend SDK (not served): a tracking sender that sends nothing (there is no
// nend service); the URLs it was given are kept in memory.
package net.nend.android.tracking

import android.content.Context

class TrackingSender {
    enum class Type { ERROR }

    fun send(context: Context, url: String, type: Type) {
        synchronized(sent) { sent += type to url }
    }

    companion object {
        @JvmStatic
        val sent = mutableListOf<Pair<Type, String>>()
    }
}
