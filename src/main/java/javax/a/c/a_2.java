package javax.a.c;

/**
 * Checked and carries no message. javax.a.c.c throws it when setting the data source or starting
 * or pausing fails.
 */
public final class a_2 extends Exception {
}
