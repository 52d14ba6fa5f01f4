/*
 * Adapts a plain Kotlin function into a Play services success listener that passes the task result
 * straight through.
 */
package co.tortano.langmate.data.providers

import com.google.android.gms.tasks.OnSuccessListener

class OnSuccessFunctionListener(
    private val function: (Any?) -> Unit
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
