package calculator.widget.various.themes;

/**
 * Evaluates the expression the keys build in WidgetProvider3.d. Ranks, lowest first: + and -;
 * *, / and mod; a sign; ^ (right-associative). sin, cos and tan take degrees; ln, log (base 10)
 * and √ apply to the number or bracket right after them. Numbers may carry an exponent as
 * Double.toString prints it ("1.2345678E7"). Input it cannot read throws
 * IllegalArgumentException; division by zero and √ of a negative number give Infinity and NaN.
 */
public class Expression {

	private final String text;
	private int pos;

	public Expression(String text) {
		this.text = text;
	}

	public double resolve() {
		pos = 0;
		double value = sum();
		if (pos != text.length()) {
			throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' in " + text);
		}
		return value;
	}

	private double sum() {
		double value = product();
		while (true) {
			if (eat("+")) {
				value += product();
			} else if (eat("-")) {
				value -= product();
			} else {
				return value;
			}
		}
	}

	private double product() {
		double value = signed(true);
		while (true) {
			if (eat("*")) {
				value *= signed(true);
			} else if (eat("/")) {
				value /= signed(true);
			} else if (eat("mod")) {
				value %= signed(true);
			} else {
				return value;
			}
		}
	}

	/**
	 * A sign, then an operand. With power set the operand may be raised by ^; a function's
	 * argument is read without it, so "√4^2" is (√4)^2.
	 */
	private double signed(boolean power) {
		if (eat("-")) {
			return -signed(power);
		}
		if (eat("+")) {
			return signed(power);
		}
		double value = operand();
		if (power && eat("^")) {
			return Math.pow(value, signed(true));
		}
		return value;
	}

	private double operand() {
		if (eat("(")) {
			double value = sum();
			if (!eat(")")) {
				throw new IllegalArgumentException("Missing ')' in " + text);
			}
			return value;
		}
		if (eat("sin")) {
			return Math.sin(Math.toRadians(signed(false)));
		}
		if (eat("cos")) {
			return Math.cos(Math.toRadians(signed(false)));
		}
		if (eat("tan")) {
			return Math.tan(Math.toRadians(signed(false)));
		}
		if (eat("ln")) {
			return Math.log(signed(false));
		}
		if (eat("log")) {
			return Math.log10(signed(false));
		}
		if (eat("√")) {
			return Math.sqrt(signed(false));
		}
		return number();
	}

	private double number() {
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			pos++;
		}
		if (pos > start && pos < text.length() && text.charAt(pos) == 'E') {
			pos++;
			if (pos < text.length() && text.charAt(pos) == '-') {
				pos++;
			}
			while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
				pos++;
			}
		}
		if (pos == start) {
			throw new IllegalArgumentException(pos < text.length()
					? "Unexpected '" + text.charAt(pos) + "' in " + text : "Missing number in " + text);
		}
		// Double.parseDouble throws NumberFormatException, an IllegalArgumentException, on
		// "1.2.3" or a bare ".".
		return Double.parseDouble(text.substring(start, pos));
	}

	private boolean eat(String token) {
		if (text.startsWith(token, pos)) {
			pos += token.length();
			return true;
		}
		return false;
	}
}
