package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class TokenRequest extends StringRequest {
    public static final String tokenKey;
    public final TokenSource source;

    public TokenRequest(TokenSource source, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(1, url, listener, errorListener);
        this.source = source;
    }

    @Override
    public final Map getHeaders() {
        HashMap params = new HashMap<>();
        params.put(tokenKey, source.token);
        return params;
    }

    // Decodes the header key.
    static
    {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        if ( length <= 1 || length > i )
        {
            do
            {
                int keyIndex = i;
                while (true)
                {
                    char c = charArray[i];
                    int keySlot = keyIndex % 7;
                    charArray[i] = (char) (c ^ (keySlot != 0
                            ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 7 : 34 : 67 : 89 : 118 : 49 : 75));
                    keyIndex++;
                    if (length != 0)
                    {
                        break;
                    }
                    i = length;
                }
                i = keyIndex;
            }
            while ( length > i );
        }
        tokenKey = String.valueOf(charArray);
    }
}
