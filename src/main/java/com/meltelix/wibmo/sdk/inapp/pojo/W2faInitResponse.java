/*
 * Serializable type holding no data beyond its fixed version id.
 */
package com.meltelix.wibmo.sdk.inapp.pojo;

import java.io.Serializable;

/**
 * The wallet's answer to an init request; the app reads no field of it.
 */
public class W2faInitResponse implements Serializable{
	private static final long serialVersionUID = 1L;
}
