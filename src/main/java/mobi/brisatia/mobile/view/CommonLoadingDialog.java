/*
 * Builds a dialog that cannot be cancelled and holds a spinner and, when a string resource id is
 * given, a message to its right. The static show methods create and display it in one step and
 * return it, so the caller can dismiss it when the work ends.
 */
package mobi.brisatia.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner, with an optional message, shown while work is in progress.
 */
public class CommonLoadingDialog extends Dialog {

    private CommonLoadingDialog(Context context, int messageResId) {
        super(context, R.style.Theme_AlertDialog_Rounded);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 24 dp to pixels and rounds; at density 2.0 this is 48 px on each side.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.addView(new ProgressBar(context));
        // A resource id of 0 means no message, which is what show(context) passes.
        if (messageResId != 0) {
            TextView message = new TextView(context);
            message.setText(messageResId);
            message.setPadding(padding, 0, 0, 0);
            box.addView(message);
        }
        setContentView(box);
        setCancelable(false);
    }

    public static CommonLoadingDialog show(Context context) {
        return show(context, 0);
    }

    public static CommonLoadingDialog show(Context context, int messageResId) {
        CommonLoadingDialog dialog = new CommonLoadingDialog(context, messageResId);
        dialog.show();
        return dialog;
    }
}
