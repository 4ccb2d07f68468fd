/*
 * Both overloads compute with BigDecimal built from decimal text and return a double. The
 * calculation is exact, but the result is rounded once more to the nearest double on the way out.
 */
package com.calrador.android;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amount arithmetic done in decimal, so that for example 19.99 x 100 gives 1999 and not
 * 1998.9999.
 */
public class CommonUtils {

	/**
	 * operation: 1 adds, 2 subtracts second from first, 3 multiplies, 4 divides (2 decimals).
	 */
	public static double performArithmeticCalculations(String first, String second,
			int operation) {
		BigDecimal a = new BigDecimal(first.trim());
		BigDecimal b = new BigDecimal(second.trim());
		BigDecimal result;
		switch (operation) {
		case 1:
			result = a.add(b);
			break;
		case 2:
			result = a.subtract(b);
			break;
		case 3:
			result = a.multiply(b);
			break;
		default:
			// Any operation other than 1 to 3 divides, rounded half up to two places. For example,
			// 10 / 3 gives 3.33 and 2 / 3 gives 0.67, while a zero divisor throws
			// ArithmeticException.
			result = a.divide(b, 2, RoundingMode.HALF_UP);
			break;
		}
		return result.doubleValue();
	}

	public static double performArithmeticCalculations(double first, double second,
			int operation) {
		// String.valueOf can give exponent form such as 1.0E-5, which the BigDecimal constructor
		// also parses.
		return performArithmeticCalculations(String.valueOf(first), String.valueOf(second),
				operation);
	}
}
