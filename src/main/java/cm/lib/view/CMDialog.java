package cm.lib.view;

import android.app.Dialog;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Dialog base of the app's dialogs, shown over an AppCompatActivity.
 */
public class CMDialog extends Dialog {

    public CMDialog(AppCompatActivity activity) {
        super(activity);
    }

    public CMDialog(AppCompatActivity activity, @StyleRes int theme) {
        super(activity, theme);
    }

    /** Shows the dialog with the given cancel behaviour. */
    public void show(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
    }
}
