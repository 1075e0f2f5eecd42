/*
 * Base checked exception for this package, with an optional message.
 */
package javax.a.b;

public class b extends Exception {
	public b() {
		super();
	}

	public b(final String msg) {
		super(msg);
	}
}
