// Stand-in for Welredor: the Rhino script engine, which this build does not carry.
package com.welredor.android.rhinoengine

import com.welredor.android.engine.EngineImplementation

/** No JavaScript engine ships with this build: every evaluation fails. */
class RhinoEngineImplementation : EngineImplementation {
    override fun evaluate(script: String): Any? =
        throw UnsupportedOperationException("No JavaScript engine in this build")

    override fun setCallbacks(onStateChange: (String) -> Unit, onError: (String) -> Unit) = Unit

    override fun close() = Unit
}
