/*
 * Checked exception carrying only a message, with a fixed serialVersionUID.
 */
package com.fentavan.can.sdk.outer;

public class CanException extends Exception {

	private static final long serialVersionUID = 1L;
	public CanException(String msg) {
		super(msg);
	}

}
