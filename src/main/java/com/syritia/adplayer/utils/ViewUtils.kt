/*
 * Lazily supplies a ViewModel for a custom view, scoped to the nearest view-tree
 * ViewModelStoreOwner when one exists.
 */
package com.syritia.adplayer.utils

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner

inline fun <reified T : ViewModel> View.customViewViewModel(
        crossinline factory: () -> T
) = lazy(LazyThreadSafetyMode.NONE) {
    val owner = findViewTreeViewModelStoreOwner()
    if (owner != null) {
        // The factory runs only when the owner holds no ViewModel of class T; without an owner,
        // each delegate builds its own unscoped instance.
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                return factory() as VM
            }
        }).get(T::class.java)
    } else {
        factory()
    }
}
