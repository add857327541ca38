// Stand-in for the landaZo SDK: the sample screen's outputs (its callers use no member).
package landaZo.core.sample.ui.firstscreen

interface SampleViewModelOutputs
