package app.network;

import org.json.JSONObject;

public final class AltPrefsSaveHandler implements ApiCallback {
	public static final String[] strings;
	public final ShareCallback callbacks;
	
	// Decodes the string table used by this handler
	static {
		String[] tmp = new String[4];
		String encoded = "";
		int limit = 12;
		int pos = -1;
		char partLength = '\u0004';
		int index = 0;
		outer:
		while(true) {
			int start = pos + 1;
			String part = encoded.substring(start, start + partLength);
			int phase = -1;
			while(true) {
				char[] chars = part.toCharArray();
				int length = chars.length;
				int charIndex = 0;
				int decoding;
				if(length <= 1) {
					decoding = 1;
				}
				else {
					decoding = 0;
				}
				while(true) {
					if(decoding != 0) {
						int keyIndex = charIndex;
						while(true) {
							char ch = chars[charIndex];
							int mod = keyIndex % 7;
							chars[charIndex] = (char)((mod != 0
									? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 96 : 38 : 48 : 122 : 60 : 15
									: 88) ^ ch);
							keyIndex++;
							if(length != 0) {
								break;
							}
							charIndex = length;
						}
						charIndex = keyIndex;
						decoding = 0;
						continue;
					}
					if(length <= charIndex) {
						String decoded = String.valueOf(chars);
						int nextIndex;
						int nextPos;
						if(phase != 0) {
							nextIndex = index + 1;
							tmp[index] = decoded;
							pos = start + partLength;
							if(pos < limit) {
								partLength = encoded.charAt(pos);
								index = nextIndex;
								continue outer;
							}
							encoded = "";
							limit = 11;
							nextPos = -1;
							partLength = '\u0003';
						}
						else {
							nextIndex = index + 1;
							tmp[index] = decoded;
							nextPos = start + partLength;
							if(nextPos >= limit) {
								strings = tmp;
								break outer;
							}
							partLength = encoded.charAt(nextPos);
						}
						index = nextIndex;
						start = nextPos + 1;
						part = encoded.substring(start, start + partLength);
						phase = 0;
						break;
					}
					decoding = 1;
				}
			}
		}
	}
	
	public AltPrefsSaveHandler(ShareCallback callbacks) {
		super();
		this.callbacks = callbacks;
	}
	
	@Override
	public final void onError(int code, String message) {
		AltPrefsSaveHandler.this.callbacks.callback.onError(code, message);
	}
	
	@Override
	public final void onSuccess(JSONObject response) {
		try {
			StoredSettings.storeValue(AltPrefsSaveHandler.this.callbacks.context, AltPrefsSaveHandler.strings[0], response.getString(AltPrefsSaveHandler.strings[3]));
			StoredSettings.storeValue(AltPrefsSaveHandler.this.callbacks.context, AltPrefsSaveHandler.strings[2], response.getString(""));
			ShareCallback shareCallback = AltPrefsSaveHandler.this.callbacks;
			shareCallback.callback.onSuccess(AltPrefsSaveHandler.strings[1]);
			return;
		}
		catch(Exception e) {
			AltPrefsSaveHandler.this.callbacks.callback.onError(0, new StringBuilder("").append(e.getMessage()).toString());
		}
	}
}
