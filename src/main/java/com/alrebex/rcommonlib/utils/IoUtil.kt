/*
 * Helpers for file and stream handling and for turning Serializable objects into Base64 text and
 * back. toStringGzip writes an object with Java serialization and encodes the bytes as Base64, and
 * fromString decodes that text and reads the object back, so values round-trip through a String.
 * Those two print failures and return null instead of throwing.
 */
package com.alrebex.rcommonlib.utils

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStreamWriter
import java.io.Serializable

object IoUtil {

    /**
     * Closes the given [Closeable], ignoring possible checked exceptions.
     *
     * @param closeable the closeable to close or `null`.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Only IOException is swallowed; other exceptions still reach the caller.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

    /**
     * Deletes the given [File].
     */
    @JvmStatic
    fun deleteFile(file: File) {
        // File.delete returns false instead of throwing; the failure goes only to RXLogUtil.d.
        val deleted = file.delete()
        if (!deleted) {
            RXLogUtil.d("Could not delete file: $file")
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeText(file: File, content: String) {
        // Text is always written as UTF-8 and replaces any existing content of the file.
        val writer = OutputStreamWriter(FileOutputStream(file), "UTF-8")
        try {
            writer.write(content)
            writer.flush()
        } finally {
            closeQuietly(writer)
        }
    }

    fun <T: Serializable> fromString(clazz: Class<T>, string: String?): T? {
        string?.let {
            try {
                // Text that is not valid Base64 makes Base64.decode throw
                // IllegalArgumentException, which is not caught here.
                ObjectInputStream(ByteArrayInputStream(Base64.decode(it, Base64.DEFAULT))).use { objectInputStream ->
                    val read = objectInputStream.readObject()
                    // An object of another class yields null instead of a ClassCastException.
                    if (clazz.isInstance(read)) {
                        return clazz.cast(read)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun toStringGzip(serializable: Serializable): String? {
        val byteStream = ByteArrayOutputStream()
        try {
            ObjectOutputStream(byteStream).use { objectOutputStream ->
                objectOutputStream.writeObject(serializable)
                // Uses Base64.DEFAULT, the same flags fromString decodes with.
                return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }
}
