/*
 * Recursively counts files ending in ".apk", ignoring case, in a directory tree.
 */
@file:JvmName("FileUtlisKt")

package com.gartetro.wukongshipin.utils

import java.io.File

/**
 * 递归遍历统计apk文件数量
 */
fun countApkFiles(directory: File):Int {
    var count = 0
    // A path that is not a directory yields 0, even if it is an .apk file itself.
    if (directory.isDirectory) {
        // listFiles returns null for unreadable directories, which then add nothing to the count.
        directory.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                count+= countApkFiles(file) // 递归遍历子目录
            } else if (file.isFile && file.name.lowercase().endsWith(".apk")) {
                count++ // 找到APK文件，计数
            }
        }
    }
    return count
}
