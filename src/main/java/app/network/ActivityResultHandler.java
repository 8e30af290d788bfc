package app.network;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;
import org.mintsoft.mintlib.PPV;

public final class ActivityResultHandler implements Response.Listener {
    public static final String[] STRINGS;
    public final PPV activity;

    // Decodes the string table used by this handler.
    static {
        char partLength = '\u0006';
        String[] decoded = new String[6];
        String encoded = "";
        int position = -1;
        int count = 0;
        outer:
        while (true) {
            int start = position + 1;
            String part = encoded.substring(start, start + partLength);
            int pass = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int index = 0;
                int decoding;
                if (length <= 1) {
                    decoding = 1;
                } else {
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int keyIndex = index;
                        while (true) {
                            char ch = chars[index];
                            int keySlot = keyIndex % 7;
                            int key = 5;
                            if (keySlot != 0) {
                                if (keySlot != 1) {
                                    key = keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 36 : 119 : 101 : 70 : 40;
                                }
                            } else {
                                key = 28;
                            }
                            chars[index] = (char) (ch ^ key);
                            keyIndex++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = keyIndex;
                        decoding = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = String.valueOf(chars);
                        int end;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            position = start + partLength;
                            if (position < 21) {
                                partLength = encoded.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            end = -1;
                            encoded = "";
                            count = nextCount;
                            partLength = '\u0004';
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = partLength + start;
                            if (end >= 21) {
                                STRINGS = decoded;
                                break outer;
                            }
                            partLength = encoded.charAt(end);
                            count = nextCount;
                        }
                        start = end + 1;
                        part = encoded.substring(start, start + partLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }

    public ActivityResultHandler(PPV activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        int bool = BannerListenerProxy.flag;

        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }

        this.activity.loadingView.setVisibility(View.GONE);

        try {
            String message = response.getString(STRINGS[3]);

            label48: {
                if (response.getInt(STRINGS[0]) == 1) {
                    this.activity.messageView.setText("");
                    String packageName = this.activity.getApplicationContext().getPackageName();
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, packageName + STRINGS[5]));
                    intent.putExtra(STRINGS[4], message);
                    intent.putExtra(STRINGS[1], this.activity.launchExtra);
                    this.activity.startActivity(intent);
                    if (bool == 0) {
                        break label48;
                    }
                }

                Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
            }

            this.activity.overridePendingTransition(17432576, 17432577);
        } catch (Exception e) {
            this.activity.messageView.setText(STRINGS[2]);
            this.activity.overridePendingTransition(17432576, 17432577);
        }
    }
}
