/*
 * A checked exception, final, that carries an optional detail message.
 */
package com.app.error;

public final class GameException extends Exception {
	public GameException() {
		super();
	}

	public GameException(String msg) {
		super(msg);
	}
}
