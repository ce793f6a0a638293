/*
 * Stand-in for the shrunk support library's local broadcast manager. The app only declares a
 * field of this type and never calls it, so it has no members.
 */
package android.support.v4.content;

public final class c {
    private c() {
    }
}
