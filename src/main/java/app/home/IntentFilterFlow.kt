/*
 * Wraps a flow so that its collectors receive only its Intent values, by way of
 * IntentFilterCollector.
 */
package app.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntentFilterFlow(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        return flow.collect(IntentFilterCollector(collector))
    }
}
