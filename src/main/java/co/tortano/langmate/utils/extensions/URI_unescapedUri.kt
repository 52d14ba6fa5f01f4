/*
 * Rebuilds the URI from its decoded parts; the constructor re-quotes characters that are illegal.
 */
package co.tortano.langmate.utils.extensions

import java.net.URI

internal val URI.unescapedUri: URI
    get() {
        return URI(scheme, userInfo, host, port, path, query, fragment)
    }
