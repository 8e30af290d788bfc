package app.network;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    static {
        final String[] s = new String[12];
        int j = 0;
        // two encoded tables of length-prefixed segments, each XOR-decoded with a rotating key
        for (int table = 0; table < 2; table++) {
            final String encoded = "";
            final int total = table == 0 ? 96 : 34;
            int length = table == 0 ? 2 : 25;
            for (int start = 0; ; ) {
                final char[] data = encoded.substring(start, start + length).toCharArray();
                int i = 0;
                do {
                    final int k = i % 7;
                    data[i] = (char) (data[i] ^ (k == 0 ? 117 : k == 1 ? 39 : k == 2 ? 51 : k == 3 ? 40 : k == 4 ? 113 : k == 5 ? 38 : 86));
                    i++;
                } while (i < data.length);
                s[j++] = String.valueOf(data);
                final int end = start + length;
                if (end >= total) break;
                length = encoded.charAt(end);
                start = end + 1;
            }
        }
        strings = s;
    }


    public static final String[] strings;


    // each value is shifted back by the byte sum of source and by its index
    public static String decodeWithChecksum(final String source, final String encoded, final boolean shift) {
        final String[] split = encoded.split("");
        final byte[] output = new byte[split.length];
        int seed = 0;
        final byte[] bytes = source.getBytes();
        final int flag = DeviceIds.flag;
        for (final byte i : bytes) {
            seed += i;
            if (flag != 0) break;
        }
        if (shift) seed += Integer.parseInt(strings[0]);
        for (int i = 0; i < output.length; i++) {
            final int inter = Integer.parseInt(split[i]);
            output[i] = (byte) (inter - seed - i);
            if (flag != 0) break;
        }
        return new String(output);
    }

    // each byte is shifted by the byte sum of source and by its index
    public static String encodeWithChecksum(final String source, final String input, final boolean shift) {
        final byte[] bytes = input.getBytes();
        final int flag = DeviceIds.flag;
        final StringBuilder builder = new StringBuilder();
        int seed = 0;
        final byte[] seedBytes = source.getBytes();
        for (final byte i : seedBytes) {
            seed += i;
            if (flag != 0) break;
        }
        if (shift) seed += Integer.parseInt(strings[1]);
        for (int i = 0; i < bytes.length; i++) {
            builder.append(bytes[i] + seed + i);
            builder.append("");
            if (flag != 0) break;
        }
        final String s = builder.toString();
        return s.substring(0, s.length() - 1);
    }

    /**
     * Metni şifreleyip Base64 olarak döndürür.
     *
     * @return Şifrelenmiş metin; hata olursa yedek değer
     */
    public static String encrypt(final String text) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(strings[4].getBytes(), strings[5]);
            final Cipher cipher = Cipher.getInstance(strings[9]);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(strings[7].getBytes()));
            return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT);
        } catch (final Exception e) {
            return strings[3];
        }
    }

    /**
     * Base64 metnin şifresini çözer.
     *
     * @return Çözülmüş metin; hata olursa yedek değer
     */
    public static String decrypt(final String text) {
        try {
            final byte[] decode = Base64.decode(text, Base64.DEFAULT);
            final SecretKeySpec secretKey = new SecretKeySpec(strings[2].getBytes(), strings[8]);
            final Cipher cipher = Cipher.getInstance(strings[10]);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(strings[11].getBytes()));
            return new String(cipher.doFinal(decode));
        } catch (final Exception e) {
            return strings[6];
        }
    }


}
