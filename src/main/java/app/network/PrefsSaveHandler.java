package app.network;

import org.json.JSONObject;

public final class PrefsSaveHandler implements ApiCallback {
	public static final String[] strings;
	public final LoginHandler callbacks;
	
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
							int key = 2;
							if(mod != 0) {
								if(mod != 1) {
									key = mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 107 : 56 : 7 : 105 : 123;
								}
							}
							else {
								key = 68;
							}
							chars[charIndex] = (char)(ch ^ key);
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
							partLength = '\u0007';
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
	
	public PrefsSaveHandler(LoginHandler callbacks) {
		super();
		this.callbacks = callbacks;
	}
	
	@Override
	public final void onError(int code, String message) {
		PrefsSaveHandler.this.callbacks.listener.onError(code, message);
	}
	
	@Override
	public final void onSuccess(JSONObject response) {
		try {
			StoredSettings.storeValue(PrefsSaveHandler.this.callbacks.context, PrefsSaveHandler.strings[0], response.getString(PrefsSaveHandler.strings[1]));
			StoredSettings.storeValue(PrefsSaveHandler.this.callbacks.context, PrefsSaveHandler.strings[3], response.getString(""));
			LoginHandler loginHandler = PrefsSaveHandler.this.callbacks;
			loginHandler.listener.onSuccess(PrefsSaveHandler.strings[2]);
			return;
		}
		catch(Exception e) {
			PrefsSaveHandler.this.callbacks.listener.onError(0, new StringBuilder("").append(e.getMessage()).toString());
		}
	}
}
