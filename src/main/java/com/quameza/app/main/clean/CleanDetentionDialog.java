/*
 * Shows a dialog asking whether to leave a scan or clean that is under way, and reports the choice
 * through CleanDetentionListener. The caller sets scanning and listener before the dialog is first
 * shown, because onCreate reads scanning once to pick the cancel label, top image and centre text.
 * ButterKnife.bind wires the views and routes taps on the close, cancel and quit views to
 * onViewClicked, which calls the listener and then dismisses.
 */
package com.quameza.app.main.clean;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cm.lib.view.CMDialog;

import com.smart.clean.phone.boost.app.R;

public class CleanDetentionDialog extends CMDialog {

    // Bound in CleanDetentionDialog_ViewBinding.
    public ImageView mIvBgTop;
    public ImageView mIvDialogClose;
    public TextView mTvDialogCenterText;
    public TextView mTvCancel;
    public TextView mTvQuit;

    /**
     * Read in onCreate and onViewClicked: true picks the scan texts and onCancelScan, false picks
     * the clean texts and onCancelClean.
     */
    public boolean scanning;
    public CleanDetentionListener listener;

    public CleanDetentionDialog(AppCompatActivity activity) {
        super(activity);
    }

    public interface CleanDetentionListener {
        void onQuit();

        void onCancelScan();

        void onCancelClean();
    }

    @Override
    public void onBackPressed() {
        // The listener is optional here, so back still reaches the superclass handling when none
        // is set.
        if (listener != null) {
            listener.onQuit();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_detention);
        ButterKnife.bind(this);

        if (scanning) {
            mTvCancel.setText(
                    getContext().getString(R.string.clean_detention_dialog_text_cancel));
            mIvBgTop.setImageResource(R.drawable.bg_sacn_dialog_top);
            mTvDialogCenterText.setText(
                    getContext().getString(R.string.clean_detention_scan_dialog_text));
        } else {
            mTvCancel.setText(
                    getContext().getString(R.string.clean_detention_dialog_text_clean));
            mIvBgTop.setImageResource(R.drawable.bg_clean_dialog_top);
            mTvDialogCenterText.setText(
                    getContext().getString(R.string.clean_detention_clean_dialog_text));
        }
    }

    /**
     * Close only dismisses, with no callback. Cancel and quit call the listener before dismissing,
     * so both need a non-null listener.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                if (scanning) {
                    listener.onCancelScan();
                    dismiss();
                } else {
                    listener.onCancelClean();
                    dismiss();
                }

                break;
            case R.id.tv_quit:
                listener.onQuit();
                dismiss();
                break;
        }
    }
}
