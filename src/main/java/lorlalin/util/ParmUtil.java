/*
 * Parses a key=value&key=value string into Properties; null input yields an empty set.
 */
package lorlalin.util;

import java.util.Properties;

public class ParmUtil {
	public static Properties parseParms(String payParms) { //key=value&key=value
		Properties cfg = new Properties();
		if (payParms == null) return cfg;
		for (String pair : payParms.split("&")) {
			int i = pair.indexOf('=');
			// Pairs without '=' or with an empty key are skipped, and a later duplicate key
			// overwrites an earlier one; for example "k=a=b" stores a=b.
			if (i > 0) cfg.setProperty(pair.substring(0, i), pair.substring(i + 1));
		}
		return cfg;
	}
}
