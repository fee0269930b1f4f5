/*
 * Passes only Intent values on to the wrapped collector and silently drops all other values,
 * including null.
 */
package app.home

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

class IntentFilterCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is Intent) {
            return downstream.emit(value)
        }
    }
}
