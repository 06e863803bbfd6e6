import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreSender extends GameComponent {
	public ScoreSender() {
	}

	/**
	 * Returns the response body, one char per byte read; on IOException it returns whatever
	 * arrived before, often "".
	 */
	public static String fetchResponse(String playerName, String scoreCode) {
		String input = "";
		String platformName = System.getProperty("microedition.platform");
		// The property may be null; "Unknown" is sent then.
		if (platformName == null) {
			platformName = "Unknown";
		}
		try {
			HttpConnection http = (HttpConnection) Connector
					.open("http://www.gamesite.example/a.php?a=gmhi&c=" + scoreCode + "&n=" + playerName + "&i="
							+ platformName);
			DataInputStream dataStream = new DataInputStream(http.openInputStream());
			for (int val = 0; (val = dataStream.read()) != -1;) {
				input += (char) val;
			}

			dataStream.close();
			http.close();
		} catch (IOException ignored) {
		}
		return input;
	}
}
