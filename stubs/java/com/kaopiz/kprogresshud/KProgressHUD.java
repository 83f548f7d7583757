// Stand-in for KProgressHUD: a small modal dialog with a spinning progress wheel.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Window;
import android.widget.ImageView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final CircularProgressDrawable spinner;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        spinner = new CircularProgressDrawable(context);
        spinner.setColorSchemeColors(Color.WHITE);
        spinner.setStrokeWidth(4 * density);
        spinner.setCenterRadius(16 * density);
        ImageView wheel = new ImageView(context);
        wheel.setImageDrawable(spinner);
        int padding = (int) (24 * density);
        wheel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB0000000);
        background.setCornerRadius(padding / 2f);
        wheel.setBackground(background);
        dialog.setContentView(wheel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The only style there is: an indeterminate spinning wheel. */
    public KProgressHUD setStyle(Style style) {
        // The style argument is ignored, so this stub always shows the spinning wheel, while the
        // library's setStyle also offers determinate styles such as a pie, an annulus or a bar.
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
            spinner.start();
        }
        return this;
    }

    /** Safe to call when not showing, or more than once. */
    public void dismiss() {
        if (dialog.isShowing()) {
            spinner.stop();
            dialog.dismiss();
        }
    }
}
