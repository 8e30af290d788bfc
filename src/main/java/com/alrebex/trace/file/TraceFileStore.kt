/*
 * Locates trace files in two app-private directories, one for unapproved files and one for
 * approved files. Each directory is resolved through Context.getDir on every access, which creates
 * it if it is absent. Both listings return an empty array when listFiles yields null, and approved
 * files are sorted by last-modified time.
 */
package com.alrebex.trace.file

import android.content.Context
import java.io.File

internal class TraceFileStore(private val context: Context) {

    val unapprovedDirectory: File get() = context.getDir(unapprovedDirName, Context.MODE_PRIVATE)
    val approvedDirectory: File get() = context.getDir(approvedDirName, Context.MODE_PRIVATE)

    val unapprovedFiles: Array<File>
        get() = unapprovedDirectory.listFiles() ?: arrayOf()

    // Approved files ordered from oldest to newest by modification time
    val approvedFiles: Array<File>
        get() = approvedDirectory.listFiles()?.sortedWith(ModifiedTimeComparator())?.toTypedArray() ?: arrayOf()

    /**
     * lastModified gives 0 for a missing or unreadable file, so such files sort first.
     */
    private class ModifiedTimeComparator : Comparator<File> {
        override fun compare(first: File, second: File): Int {
            return compareValues(first.lastModified(), second.lastModified())
        }
    }

    companion object {
        private const val approvedDirName = "RXTrace-approved"
        private const val unapprovedDirName = "RXTrace-unapproved"
    }
}
