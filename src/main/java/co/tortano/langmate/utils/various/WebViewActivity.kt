/*
 * Hosts a WebViewFragment, passing it the URL from the EXTRA_URL extra under the "linkToLoad" key
 * that WebViewFragmentArgs reads.
 */
package co.tortano.langmate.utils.various

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.tortano.langmate.R
import co.tortano.langmate.databinding.ActivityWebViewBinding
import co.tortano.langmate.utils.extensions.setupWindowInsets

class WebViewActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_URL = "extra_url"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a URL, onCreate returns right after setting the layout, so no fragment is added
        // and window insets are never set up.
        intent.getStringExtra(EXTRA_URL)?.let { linkToLoad ->
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("linkToLoad", linkToLoad)
                }
            }).commit()
        } ?: return

        setupWindowInsets(root = binding.root)
    }
}
