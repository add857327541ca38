package landaZo.core.sample.ui.firstscreen

import landaZo.core.sample.ui.base.BaseVMEvent

/**
 * Subclasses must be declared in this package and module.
 */
sealed class SampleVMEvent : BaseVMEvent
