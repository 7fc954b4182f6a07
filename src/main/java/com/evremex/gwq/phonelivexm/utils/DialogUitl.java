/*
 * Builds a loading dialog in code. The default horizontal LinearLayout holds a spinner followed by
 * the padded text, inside a title-less Dialog.
 */
package com.evremex.gwq.phonelivexm.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUitl {
    /** A non-cancelable dialog with a spinner and the text. */
    public static Dialog loadingDialog(Context context, String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(30, 0, 0, 0);
        layout.addView(tv);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The back key cannot dismiss it, and it is returned without being shown, so showing and
        // dismissing are the caller's job.
        dialog.setCancelable(false);
        return dialog;
    }
}
