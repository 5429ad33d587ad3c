/*
 * A two-button dialog: cancel only dismisses it, and confirm forwards the click to the listener
 * given at construction, then dismisses. With no listener, a confirm tap does nothing and the
 * dialog stays open.
 */
package com.quameza.app.main.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.view.CMDialog;

import com.smart.clean.phone.boost.app.R;

public class NotificationSwitchDialog extends CMDialog {

    private View.OnClickListener confirmListener;

    public NotificationSwitchDialog(AppCompatActivity activity, View.OnClickListener confirmListener) {
        super(activity);
        // A null listener leaves the field null, which the confirm handler checks.
        if (confirmListener == null) {
            return;
        }
        this.confirmListener = confirmListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_switch);
        TextView cancelTextView = findViewById(R.id.tv_cancel);
        TextView confirmTextView = findViewById(R.id.tv_confirm);

        cancelTextView.setOnClickListener(v -> {
            dismiss();
        });

        confirmTextView.setOnClickListener(v -> {
            if (confirmListener == null) {
                return;
            }

            // The listener runs before `dismiss()`, while the dialog is still showing.
            confirmListener.onClick(v);
            dismiss();
        });


    }
}
