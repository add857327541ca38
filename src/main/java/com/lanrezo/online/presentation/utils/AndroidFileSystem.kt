package com.lanrezo.online.presentation.utils

import java.io.File

/**
 * FileSystem on the device's own files.
 */
class AndroidFileSystem : FileSystem {
    override fun exists(filePath: String): Boolean = File(filePath).exists()

    override fun makeFile(parent: File, child: String): File = File(parent, child)
}
