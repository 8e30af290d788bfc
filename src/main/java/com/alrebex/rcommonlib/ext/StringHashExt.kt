package com.alrebex.rcommonlib.ext

import java.security.MessageDigest

/**
 * Hex SHA-256 digest of a text, used for ids made from device data.
 */
object StringHashExt {
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
