// Stand-in for androidx.databinding ViewDataBindingKtx (data binding runtime, not served): binds a
// StateFlow to a binding's local field; the flow is collected while the binding's lifecycle owner
// is started, and each value tells the binding (onFieldChange, then a rebind).
package androidx.databinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object ViewDataBindingKtx {

    @JvmStatic
    fun updateStateFlowRegistration(viewDataBinding: ViewDataBinding, localFieldId: Int, observable: Flow<*>?): Boolean =
        viewDataBinding.updateRegistration(localFieldId, observable) { binding, id, flow ->
            StateFlowListener(binding, id, flow as Flow<*>)
        }

    /**
     * This listener holds the binding strongly, while the library's reaches it through a weak
     * reference.
     */
    private class StateFlowListener(
        private val binding: ViewDataBinding,
        private val localFieldId: Int,
        private val flow: Flow<*>
    ) : ViewDataBinding.FieldListener, LifecycleEventObserver {
        private var owner: LifecycleOwner? = null
        private var job: Job? = null

        override fun getTarget(): Any = flow

        override fun setLifecycleOwner(owner: LifecycleOwner?) {
            if (owner === this.owner) return
            unregister()
            this.owner = owner
            // Adding the observer replays the owner's current state to onStateChanged.
            owner?.lifecycle?.addObserver(this)
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (job == null) {
                    job = CoroutineScope(Dispatchers.Main.immediate).launch {
                        flow.collect { binding.handleFieldChange(localFieldId, flow, 0) }
                    }
                }
            } else {
                job?.cancel()
                job = null
            }
        }

        override fun unregister() {
            owner?.lifecycle?.removeObserver(this)
            owner = null
            job?.cancel()
            job = null
        }
    }
}
