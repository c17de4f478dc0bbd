/*
 * Checked exception that init throws when setup fails.
 */
package com.fentavan.sdk.userauth;

public class SDKUserAuthException extends  Exception {
	private static final long serialVersionUID = 1L;

	public SDKUserAuthException(String message) {
		super(message);
	}
}
