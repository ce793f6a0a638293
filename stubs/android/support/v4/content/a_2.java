/*
 * Stand-in for the shrunk support library's second name of ContextCompat; it inherits its
 * permission check.
 */
package android.support.v4.content;

public class a_2 extends ContextCompat {
    private a_2() {
    }
}
