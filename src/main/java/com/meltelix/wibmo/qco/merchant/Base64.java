/*
 * Returns a new byte array of Base64 characters from java.util.Base64's basic encoder.
 */
package com.meltelix.wibmo.qco.merchant;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) for the message hashes sent to and
 * checked against Wibmo.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
