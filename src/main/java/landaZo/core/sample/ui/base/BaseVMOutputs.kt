/*
 * An empty abstract base type that declares no members.
 */
package landaZo.core.sample.ui.base

abstract class BaseVMOutputs
