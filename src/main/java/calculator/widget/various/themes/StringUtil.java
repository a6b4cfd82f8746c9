/*
 * Returns x with every occurrence of each given character removed.
 */
package calculator.widget.various.themes;

public class StringUtil {
	public static String removeCharacters(String x, char... cs) {
	    for (char c : cs)
	        x = x.replace(String.valueOf(c), ""); // replace character with empty
	    return x;
	}
}
