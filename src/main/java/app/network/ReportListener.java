package app.network;

import android.content.Context;

import java.util.HashMap;

import app.callback.ResponseCallback;

/*
 * ReportListener.java - On result code 1 posts a report to the server; otherwise the code and
 * message go on to the listener.
 */
public final class ReportListener implements ErrorCallback {
    public static final String[] strings;
    public final String appId;
    public final String appName;
    public final Context context;
    public final ResponseCallback listener;

    static {
        // Decodes the packed string table
        final String[] values = new String[5];
        String packed = "";
        int packedLength = 21;
        int end = -1;
        char chunkLength = '\u0003';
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
                            int keyValue = 56;
                            if (keyIndex != 0) {
                                if (keyIndex != 1) {
                                    if (keyIndex != 2) {
                                        if (keyIndex != 3) {
                                            if (keyIndex != 4) {
                                                if (keyIndex != 5) {
                                                    keyValue = 22;
                                                }
                                            } else {
                                                keyValue = 105;
                                            }
                                        } else {
                                            keyValue = 57;
                                        }
                                    } else {
                                        keyValue = 45;
                                    }
                                } else {
                                    keyValue = 72;
                                }
                            }
                            chars[pos] = (char) (ch ^ keyValue);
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
                            packedLength = 6;
                            next = -1;
                            chunkLength = '\u0002';
                        } else {
                            nextCount = count + 1;
                            values[count] = decoded;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                strings = values;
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

    public ReportListener(Context context, String appId, String appName, ResponseCallback listener) {
        this.appId = appId;
        this.appName = appName;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String error) {
        final int flag = DeviceIds.flag;

        if (code == 1) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put(strings[0], appId);
            params.put(strings[4], appName);
            params.put(strings[2], ConfigStore.get(strings[3]));
            StoredSettings.postJson(context, SessionManager.sessionUrl + strings[1],
                    params, DeviceIds.getStoredId(context), false, new JsonResponseHandler2(this));
            if (flag == 0) {
                return;
            }
        }
        listener.onError(code, error);
    }
}
