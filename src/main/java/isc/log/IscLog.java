package isc.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trace log of the isc client classes: each line is written to standard output with its time.
 */
public class IscLog {

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	public void printf(String msg) {
		String time;
		synchronized (timeFormat) {
			time = timeFormat.format(new Date());
		}
		System.out.println(time + " " + msg);
	}
}
