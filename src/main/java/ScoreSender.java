/*
 * Sends a player name and score code to a web service as query parameters, along with the device
 * platform. It returns the response body as text. Any IOException leaves the text read so far,
 * which may be empty. encode percent-encodes the parameter values.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreSender extends GameComponent {
	private static final String HEX = "0123456789ABCDEF";

	public ScoreSender() {
	}

	public static String fetchResponse(String playerName, String scoreCode) {
		String input = "";
		// This is the standard MIDP system property for the device name; when it is absent,
		// "Unknown" is sent.
		String platformName = System.getProperty("microedition.platform");
		if (platformName == null) {
			platformName = "Unknown";
		}
		try {
			HttpConnection http = (HttpConnection) Connector
					.open("http://www.gamesite.example/a.php?a=gmhi&c=" + scoreCode + "&n=" + encode(playerName) + "&i="
							+ encode(platformName));
			DataInputStream dataStream = new DataInputStream(http.openInputStream());
			// Reads to end of stream, turning each byte into one char.
			for (int val = 0; (val = dataStream.read()) != -1;) {
				input += (char) val;
			}

			dataStream.close();
			http.close();
		} catch (IOException ignored) {
		}
		return input;
	}

	/** Percent-encodes each UTF-8 byte of the value but letters, digits and "-_.~". */
	private static String encode(String value) throws IOException {
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff keeps the byte unsigned, so c is always in 0 to 255 and both hex
			// digits index HEX.
			char c = (char) (bytes[i] & 0xff);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0) {
				encoded.append(c);
			} else {
				// For example, a space (0x20) becomes %20, and a two-byte UTF-8 letter becomes two
				// escapes.
				encoded.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
			}
		}
		return encoded.toString();
	}
}
