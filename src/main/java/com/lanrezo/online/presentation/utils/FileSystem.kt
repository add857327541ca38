/*
 * Contract for checking whether a path exists and for building File objects.
 */
package com.lanrezo.online.presentation.utils

import java.io.File

interface FileSystem {
    fun exists(filePath: String): Boolean
    fun makeFile(parent: File, child: String): File
}
