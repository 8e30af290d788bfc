/*
 * Turns a JSON API response into a single string for a report listener, or into an error.
 * onSuccess reads a status number and a payload string under the two keys decoded in the static
 * block, and forwards the payload only when the status is 1. Any failure while reading or
 * forwarding becomes onError(0, …), and server errors are passed straight through to the same
 * listener.
 */
package app.network;

import org.json.JSONObject;

public final class JsonResponseHandler2 implements ApiCallback {
    /**
     * ApiCallback that unpacks successful API responses automatically
     */

    @Override
    public void onSuccess(JSONObject response) {
        // A missing key or a value of the wrong type throws and lands in the catch; a status other
        // than 1 silently produces no callback at all.
        try {
            if (response.getInt(responseKeys[1]) == 1) {
                callbacks.listener.onSuccess(response.getString(responseKeys[0]));
            }
        } catch (Exception e) {
            // Exceptions raised by the listener's own onSuccess are also caught here, so the
            // listener can receive onError after a partial success.
            String prefix = "";
            callbacks.listener.onError(0, new StringBuilder(prefix).append(e.getMessage()).toString());
        }

    }

    public final ReportListener callbacks;

    public JsonResponseHandler2(ReportListener callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void onError(int errorCode, String message) {
        // Server-side errors keep their original code; only locally caught exceptions are reported
        // with code 0.
        callbacks.listener.onError(errorCode, message);
    }

    public static final String[] responseKeys;

    static {
        // Decodes the two response keys from the packed string
        String[] strings = new String[2];
        // Each segment is XOR-ed with a repeating seven-value key, then the character just past
        // the segment gives the next segment's length. Trace: first segment at 0..6, the length is
        // read at index 7, the next segment starts at 8.
        int segmentLength = 7;
        int position = 0;
        int stringIndex = 0;
        while (true) {
            char[] chars = "".substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int keyIndex = index % 7;
                chars[index] ^= keyIndex == 0 ? 73 : keyIndex == 1 ? 39 : keyIndex == 2 ? 41 : keyIndex == 3 ? 100
                        : keyIndex == 4 ? 38 : keyIndex == 5 ? 12 : 67;
                index++;
            } while (index < chars.length);
            strings[stringIndex++] = String.valueOf(chars);
            int next = position + segmentLength;
            // Two keys fill the two-slot array; stopping once 14 or more characters are consumed
            // keeps stringIndex within it.
            if (next >= 14) {
                break;
            }
            segmentLength = "".charAt(next);
            position = next + 1;
        }
        responseKeys = strings;
    }
}
