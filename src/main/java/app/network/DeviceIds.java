package app.network;

import android.content.Context;
import android.media.MediaDrm;
import android.util.Base64;

import java.util.UUID;

/*
 * DeviceIds.java - Builds a Base64 device id from a MediaDrm device property and the package name,
 * falling back to the package name alone. Stored ids are read through StoredSettings.
 */
public final class DeviceIds {
    public static int flag;
    public static boolean enabled;
    public static final String[] strings;

    static {
        // Decodes the packed string table
        String[] values = new String[46];
        String packed = "";
        int packedLength = 373;
        int end = -1;
        char chunkLength = '\u0002';
        int count = 0;
        decode:
        while (true) {
            int start = end + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int keyPos = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = keyPos % 7;
                            chars[pos] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 94 : 125 : 75 : 32 : 102 : 92
                                    : 108) ^ ch);
                            keyPos++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyPos;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String decoded = String.valueOf(chars);
                        int nextCount;
                        int next;
                        if (pass != 0) {
                            nextCount = count + 1;
                            values[count] = decoded;
                            end = start + chunkLength;
                            if (end < packedLength) {
                                chunkLength = packed.charAt(end);
                                count = nextCount;
                                continue decode;
                            }
                            packed = "";
                            packedLength = 9;
                            next = -1;
                            chunkLength = '\u0004';
                        } else {
                            nextCount = count + 1;
                            values[count] = decoded;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                strings = values;
                                enabled = false;
                                break decode;
                            }
                            chunkLength = packed.charAt(next);
                        }
                        count = nextCount;
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }

    public static String getDeviceId(Context context) {
        final byte[] serial = context.getPackageName().getBytes();

        try {
            UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);// Widevine
            return Base64.encodeToString((new String(new MediaDrm(uuid).getPropertyByteArray(strings[43]),
                    strings[23]) + new String(serial, strings[11])).getBytes(strings[11]),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            try {
                UUID uuid = new UUID(-1186680826959645954L, -5988876978535335093L);
                return Base64.encodeToString((new String(new MediaDrm(uuid).getPropertyByteArray(strings[19]),
                        strings[11]) + new String(serial,
                        strings[11])).getBytes(strings[11]), Base64.NO_WRAP);
            } catch (Exception e1) {
                try {
                    UUID uuid = new UUID(-2129748144642739255L, 8654423357094679310L);// ClearKey
                    return Base64.encodeToString((new String(new MediaDrm(uuid).getPropertyByteArray(strings[19]),
                            strings[11]) + new String(serial,
                            strings[11])).getBytes(strings[11]), Base64.NO_WRAP);
                } catch (Exception e2) {
                    try {
                        UUID uuid = new UUID(-7348484286925749626L, -6083546864340672619L);// PlayReady
                        return Base64.encodeToString((new String(new MediaDrm(uuid).getPropertyByteArray(strings[19]),
                                strings[11]) + new String(serial, strings[11]))
                                .getBytes(strings[11]), Base64.NO_WRAP);
                    } catch (Exception e3) {
                        return Base64.encodeToString(serial, Base64.NO_WRAP);
                    }
                }
            }
        }
    }

    public static String getStoredId(Context context) {
        return StoredSettings.readStoredValue(context, strings[25]);
    }

    public static void refreshProfile(Context activity) {
        StoredSettings.removeStoredValue(activity, strings[45]);
        StoredSettings.removeStoredValue(activity, strings[42]);
    }

    public static String getStoredToken(Context context) {
        String token = StoredSettings.readStoredValue(context, strings[26]);
        return token == null ? strings[37] : token;
    }
}
