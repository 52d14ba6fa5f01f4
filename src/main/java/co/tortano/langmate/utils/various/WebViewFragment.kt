/*
 * Shows a web page inside the app. onCreateView inflates the layout, then onViewCreated reads
 * linkToLoad from the fragment's arguments, turns on JavaScript and attaches a client that toggles
 * the progress bar around each page load before loading the link.
 */
package co.tortano.langmate.utils.various

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import co.tortano.langmate.R

/**
 * Shows the page at WebViewFragmentArgs.linkToLoad (terms, privacy, contact, FAQ), inside the app.
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment has no arguments bundle, so whoever opens this
        // screen must always supply linkToLoad.
        val args = WebViewFragmentArgs.fromBundle(requireArguments())
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Links open inside the same view; the spinner shows while a page loads.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.isVisible = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.isVisible = false
            }
        }
        // Loading comes last, after the client is attached, so the first page's start and finish
        // already reach the spinner.
        webView.loadUrl(args.linkToLoad)
    }
}
