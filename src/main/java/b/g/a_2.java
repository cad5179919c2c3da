package b.g;

/**
 * The settings store (ORT_* keys) as the shrunk code types it; the one implementation is
 * {@link b_2}, reached through {@code b.e.b.c.a_2.z()}.
 */
public interface a_2 {
}
