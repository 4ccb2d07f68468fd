/*
 * A static wrapper over URLEncoder form encoding. Spaces become + and reserved characters become
 * %XX escapes, so "a b&c" becomes "a+b%26c".
 */
package com.calrador.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes values safe to paste into query strings and form bodies by URL-encoding them as UTF-8.
 * A null value becomes "".
 */
public class ParamSanitizer {

	public static String sanitizeParam(String param) {
		if (param == null) {
			return "";
		}
		try {
			return URLEncoder.encode(param, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * For a URL that travels as the value of another URL's parameter, such as a return URL.
	 */
	public static String SanitizeURLParam(String url) {
		// This is the same encoding as sanitizeParam, so / and : in the URL become %2F and %3A.
		return sanitizeParam(url);
	}
}
