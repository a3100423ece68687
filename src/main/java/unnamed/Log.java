package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class Log {
	public static int level;
	public static boolean fileEnabled;
	public static PrintWriter writer;

	public static void configure(int level, String filename) {
		Log.level = level;

		if (filename != null) {
			try {
				FileOutputStream out = new FileOutputStream(filename, false);
				writer = new PrintWriter(out);
				fileEnabled = true;
			} catch (IOException e) {
				System.out.println("Could not open log file");
				fileEnabled = false;
			}
		}
	}

	public final static synchronized void log(int level, String msg) {
		if (Log.level < level) return;

		if (fileEnabled) {
			writer.println(msg);
			writer.flush();
		} else {
			System.out.println(msg);
		}
	}

	public final static synchronized void logMessage(int level, String msg) {
		if (Log.level < level) return;
		int k = 0;
		if (fileEnabled) {
			for (k = 0; k < msg.length(); k++) {
				if (msg.charAt(k) == '\u0007') {
					writer.print("~");
				} else {
					writer.print(msg.charAt(k));
				}
			}
			writer.println("");
			writer.flush();
		} else {
			for (k = 0; k < msg.length(); k++) {
				if (msg.charAt(k) == '\u0007') {
					System.out.print("~");
				} else {
					System.out.print(msg.charAt(k));
				}
			}
			System.out.println();
		}
	}
}
