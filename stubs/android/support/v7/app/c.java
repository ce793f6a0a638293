/*
 * Stand-in for the shrunk support library's AlertDialog; its builder a_2 builds the framework's
 * android.app.AlertDialog.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
    private c() {
    }

    /** The parameters of a dialog under construction that the caller may set directly. */
    public static final class b {
        /** Told when the dialog is cancelled by Back or a touch outside it. */
        public DialogInterface.OnCancelListener s;
    }

    /** The builder: a and b set the title and message, or the positive and negative buttons. */
    public static class a_2 {
        public final b a = new b();
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public a_2 b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public a_2 a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public a_2 b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        public AlertDialog d() {
            builder.setOnCancelListener(a.s);
            return builder.create();
        }
    }
}
