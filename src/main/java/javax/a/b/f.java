/*
 * Checked exception extending b, constructed with or without a message.
 */
package javax.a.b;

public final class f extends b {
	public f() {
		super();
	}

	public f(final String msg) {
		super(msg);
	}
}
