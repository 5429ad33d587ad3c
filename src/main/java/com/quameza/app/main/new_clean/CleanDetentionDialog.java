/*
 * Confirmation dialog shown before leaving a scan or a clean. scanMode picks the continue-button
 * text, the top image and the message, and the buttons map to DetentionCallback methods before
 * dismissing. Close dismisses without any callback. A listener must be set through setListener
 * before cancel or quit is clicked, because onViewClicked calls it unchecked; the back path checks
 * for null.
 */
package com.quameza.app.main.new_clean;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cm.lib.view.CMDialog;

import com.smart.clean.phone.boost.app.R;

public class CleanDetentionDialog extends CMDialog {


    public ImageView mIvBgTop;
    public ImageView mIvDialogClose;
    public TextView mTvDialogCenterText;
    public TextView mTvCancel;
    public TextView mTvQuit;
    /**
     * The default is always replaced by the constructor argument.
     */
    public boolean scanMode = true;
    public DetentionCallback detentionCallback;

    public CleanDetentionDialog(AppCompatActivity activity, boolean scanMode) {
        super(activity);
        this.scanMode = scanMode;
    }


    public void setListener(DetentionCallback callback) {
        detentionCallback = callback;
    }

    /**
     * Treats Back as quitting: onExit runs, if a listener is set, before the default handling.
     */
    @Override
    public void onBackPressed() {
        if (detentionCallback != null) {
            detentionCallback.onExit();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_detention);
        ButterKnife.bind(this);

        if (scanMode) {
            mTvCancel.setText(getContext().getString(R.string.clean_detention_dialog_text_cancel));
            mIvBgTop.setImageResource(R.drawable.bg_sacn_dialog_top);
            mTvDialogCenterText.setText(getContext().getString(R.string.clean_detention_scan_dialog_text));
        } else {
            mTvCancel.setText(getContext().getString(R.string.clean_detention_dialog_text_clean));
            mIvBgTop.setImageResource(R.drawable.bg_clean_dialog_top);
            mTvDialogCenterText.setText(getContext().getString(R.string.clean_detention_clean_dialog_text));
        }
    }

    /**
     * The cancel button continues the current mode: onContinueScan in scan mode and
     * onContinueClean otherwise.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                if (scanMode) {
                    detentionCallback.onContinueScan();
                    dismiss();
                } else {
                    detentionCallback.onContinueClean();
                    dismiss();
                }
                break;
            case R.id.tv_quit:
                detentionCallback.onExit();
                dismiss();
                break;
        }
    }

    public interface DetentionCallback {
        //退出扫描
        void onExit();

        //继续扫描
        void onContinueScan();
        void onContinueClean();
    }
}
