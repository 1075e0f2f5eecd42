package javax.a.c;

/**
 * Checked and carries no message. javax.a.c.Player throws it when setting the data source, preparing,
 * starting or pausing fails.
 */
public final class MediaException extends Exception {
}
