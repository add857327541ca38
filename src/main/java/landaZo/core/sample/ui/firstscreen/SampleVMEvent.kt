/*
 * Declares the sealed event type that SampleViewModel emits through its shared flow.
 */
package landaZo.core.sample.ui.firstscreen

sealed class SampleVMEvent
