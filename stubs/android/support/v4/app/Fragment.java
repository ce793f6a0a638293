/*
 * Stand-in for the support library's Fragment: the framework's own Fragment, which the framework's
 * FragmentManager creates, attaches and destroys with its activity.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
