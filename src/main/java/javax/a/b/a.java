/*
 * Checked exception extending b, with only the implicit no-argument constructor.
 */
package javax.a.b;

public final class a extends b {
}
