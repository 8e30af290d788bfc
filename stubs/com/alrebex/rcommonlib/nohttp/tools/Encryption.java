package com.alrebex.rcommonlib.nohttp.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for NoHttp's encryption helper (see NoHttpHelper): the MD5 hex digest that the SDK uses for ids. */
public final class Encryption {
    private Encryption() {}

    public static String getMD5ForString(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
