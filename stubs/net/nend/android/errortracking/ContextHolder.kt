// Stand-in for the nend SDK (not served): the SDK's context holder. Without the SDK nothing sets
// a context, so there is none.
package net.nend.android.errortracking

import android.content.Context

object ContextHolder {
    @JvmStatic
    fun getContext(): Context? = null
}
