/*
 * Hosts the startup flow by inflating its view binding and setting it as content, so its screens
 * come from the inflated layout.
 */
package co.tortano.langmate.startup

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import co.tortano.langmate.databinding.ActivityStartupBinding

class StartupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStartupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartupBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

}
