/*
 * Runs an OAuth authorization page in a WebView and watches its redirects. setup must supply the
 * page address, the callback scheme and the result callback before the view is created. When a
 * navigation starts with the scheme, the page is not loaded; the code, or the error, goes to the
 * callback, and the callback is then cleared so the result is reported once.
 */
package co.tortano.langmate.utils.popup.twitterAuthorization

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import co.tortano.langmate.R
import co.tortano.langmate.core.Result
import java.net.URL

/**
 * Shows Twitter's authorization page. When the page redirects to the callback scheme, the "code"
 * query parameter is handed to the callback (a redirect without one is a failure).
 */
class TwitterAuthorizationFragment : Fragment() {

    /**
     * The three fields are set only by setup and are not saved, so after recreation they are null
     * and no page loads.
     */
    private var url: URL? = null
    private var scheme: String? = null
    private var callback: ((Result<String>) -> Unit)? = null

    fun setup(url: URL, scheme: String, callback: (Result<String>) -> Unit) {
        this.url = url
        this.scheme = scheme
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val webView = view.findViewById<WebView>(R.id.webView)
        // JavaScript is turned on for the authorization page's scripts.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Without a request URL or a scheme, the WebView loads the page as usual.
                val uri = request?.url ?: return false
                val scheme = scheme ?: return false
                // Matches by prefix of the whole URL, so any address starting with the scheme
                // string counts as the redirect.
                if (!uri.toString().startsWith(scheme)) return false
                val code = uri.getQueryParameter("code")
                // A redirect with code=abc gives Success("abc"), one with only error=denied gives
                // Failure.Unknown("denied"), and one with neither gives "Unknown error".
                callback?.invoke(if (code != null) Result.Success(code) else Result.Failure.Unknown(uri.getQueryParameter("error") ?: "Unknown error"))
                // Cleared so a later redirect is not reported a second time.
                callback = null
                // True keeps the WebView from trying to load the callback address.
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The progress bar shows for every page load, redirects included.
                progressBar.isVisible = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.isVisible = false
            }
        }
        url?.let { webView.loadUrl(it.toString()) }
    }
}
