// Stand-in for the nend SDK (not served): URL-encodes a message for a tracking URL.
package net.nend.android.util

import java.net.URLEncoder

object StringUtil {
    @JvmStatic
    fun encodeMessage(message: String): String = URLEncoder.encode(message, "UTF-8")
}
