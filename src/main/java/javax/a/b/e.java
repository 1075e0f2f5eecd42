/*
 * Checked exception extending b, constructed with or without a message.
 */
package javax.a.b;

public final class e extends b {
	public e() {
		super();
	}

	public e(final String msg) {
		super(msg);
	}
}
