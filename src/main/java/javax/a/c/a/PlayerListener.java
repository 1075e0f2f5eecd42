package javax.a.c.a;

/**
 * Listener type for player state changes.
 */
public interface PlayerListener {
}
