package app.network;

import com.android.volley.Cache;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultipartRequest extends Request<NetworkResponse> {
    public static final String[] STRINGS;
    public final Response.Listener<NetworkResponse> responseListener;
    public final Response.ErrorListener errorListener;
    public final HashMap fields;
    public final String boundary;

    // Decodes the string table used by this request.
    static {
        String[] decoded = new String[12];
        String encoded = "";
        int encodedLength = 165;
        int position = -1;
        char partLength = '\u0002';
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
                            chars[index] = (char) ((keySlot != 0
                                    ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 100 : 37 : 38 : 13 : 111 : 76
                                    : 92) ^ ch);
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
                        int nextCount;
                        int end;
                        if (pass != 0) {
                            nextCount = count + 1;
                            decoded[count] = value;
                            position = start + partLength;
                            if (position < encodedLength) {
                                partLength = encoded.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            encoded = "";
                            encodedLength = 32;
                            end = -1;
                            partLength = '\u0002';
                        } else {
                            nextCount = count + 1;
                            decoded[count] = value;
                            end = start + partLength;
                            if (end >= encodedLength) {
                                STRINGS = decoded;
                                break outer;
                            }
                            partLength = encoded.charAt(end);
                        }
                        count = nextCount;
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

    public MultipartRequest(Response.ErrorListener errorListener,
                            JsonResponseHandler responseListener,
                            String url,
                            String headerValue) {
        super(1, url, errorListener);
        boundary = STRINGS[7] + System.currentTimeMillis();
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        fields = new HashMap<>();
        fields.put(STRINGS[3], headerValue);
    }

    @Override
    public final void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    public final void deliverResponse(NetworkResponse response) {
        responseListener.onResponse(response);
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(response, cacheEntry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public final byte[] getBody() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream byteStream = new DataOutputStream(stream);

        try {
            Map<String, NamedBytes> params = this.getFileParts();
            try {
                if (params.size() > 0) this.writeParts(byteStream, (HashMap) params);
            } catch (IOException e) {
               throw e;
            }

            byteStream.writeBytes(STRINGS[8] + boundary + STRINGS[8] + STRINGS[10]);
            return stream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, NamedBytes> getFileParts() {
        throw null;
    }

    public final void writeParts(DataOutputStream byteStream, HashMap params) throws IOException {
        int ib = BannerListenerProxy.flag;
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            NamedBytes file = (NamedBytes) entry.getValue();
            String parameterName = (String) entry.getKey();
            byteStream.writeBytes(STRINGS[8] + boundary + STRINGS[10]);
            int partFlag = BannerListenerProxy.flag;
            byteStream.writeBytes(STRINGS[1] + parameterName + STRINGS[9] + file.name + "" + STRINGS[10]);
            byteStream.writeBytes(STRINGS[10]);

            ByteArrayInputStream fileInputStream = new ByteArrayInputStream(file.data);
            int bytesAvailable = Math.min(fileInputStream.available(), 1048576);
            byte[] buffer = new byte[bytesAvailable];
            int bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);

            while (bytesRead > 0) {
                byteStream.write(buffer, 0, bytesAvailable);
                bytesAvailable = Math.min(fileInputStream.available(), 1048576);
                bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
                if (partFlag != 0) {
                    break;
                }
            }

            byteStream.writeBytes(STRINGS[10]);
            if (ib != 0) {
                return;
            }
        }
    }

    @Override
    public final String getBodyContentType() {
        return STRINGS[11] + this.boundary;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.fields;
    }
}
