/*
 * Adapts a Kotlin function to the Play services OnSuccessListener and passes the task result
 * through unchanged.
 */
package co.tortano.langmate.data.providers.dataProviders

import com.google.android.gms.tasks.OnSuccessListener

internal class FunctionOnSuccessListener(private val function: ((o: Any?) -> Unit)) :
    OnSuccessListener<Any?> {
    override fun onSuccess(o: Any?) {
        function(o)
    }
}
