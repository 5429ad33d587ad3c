/*
 * Dialog that shows details for one CleanItem in one of two modes chosen at construction. In cache
 * mode it shows a cache explanation with part of the text coloured and the item's title. Otherwise
 * it treats the item's package name as a file path, parses it, and shows app name, icon, version,
 * last-modified date and install state. CleanDetailDialog_ViewBinding fills the view fields during
 * onCreate and routes button clicks to onViewClicked. onViewClicked forwards install and clean to
 * the optional callback and always dismisses, and onStart sizes the window.
 */
package com.quameza.app.main.new_clean;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import framework.core.util.AppIconHelper;
import common.lib.util.TimeFormatUtils;
import common.display.utils.ScreenUtils;

import cm.lib.view.CMDialog;

import com.quameza.app.view.FixLineTextView;
import com.smart.clean.phone.boost.app.R;

import clean.ui.CleanItem;
import app.util.PackageSizeUtil;
import app.util.ApkUtil;

import java.io.File;

public class CleanDetailDialog extends CMDialog {

    public ImageView mIvAppIcon;
    public TextView mTvAppName;
    public TextView mTvInstall;
    public TextView mTvSize;
    public TextView mTvVersion;
    public TextView mTvDate;
    public TextView mTvPath;
    public TextView mTvCancel;
    public TextView mTvClean;
    public TextView mTvCacheText;
    public TextView mTvCache;
    public RelativeLayout mRlClean;
    public FixLineTextView tvPathName;
    public LinearLayout container;
    public NestedScrollView mScrollView;

    public Activity act;
    /**
     * true selects cache mode: cache views shown, and date, version and the clean row hidden.
     */
    public boolean isCache;
    public CleanItem item;
    /**
     * Optional; every call through it is null-checked, so the dialog still dismisses when no
     * listener was set.
     */
    public CleanDetailCallback clickCallback;

    // cache 是否为缓存垃圾
    public CleanDetailDialog(AppCompatActivity activity, boolean cache, CleanItem item) {
        super(activity);
        act = activity;
        isCache = cache;
        this.item = item;
    }

    /**
     * Measures the container holding the hint text with unspecified constraints (a spec of 0 is
     * UNSPECIFIED) and fixes tvPathName to the container's measured height. This runs before the
     * real path replaces the hint, so the height comes from the hint, not from the path.
     */
    public final void fixPathNameHeight() {
        tvPathName.setText(R.string.clean_detail_dialog_path_hint);
        container.measure(0, 0);
        tvPathName.setFixHeight(container.getMeasuredHeight());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clean_detail);
        ButterKnife.bind(this);

        // With no item, the layout stays bound but nothing is filled in and the views keep their
        // layout defaults.
        if (item == null) {
            return;
        }
        fixPathNameHeight();
        mTvCacheText.setVisibility(isCache ? View.VISIBLE : View.GONE);
        mTvCache.setVisibility(isCache ? View.VISIBLE : View.GONE);
        mTvDate.setVisibility(isCache ? View.GONE : View.VISIBLE);
        mTvVersion.setVisibility(isCache ? View.GONE : View.VISIBLE);
        mRlClean.setVisibility(isCache ? View.GONE : View.VISIBLE);

        int blueCol = ResourcesCompat.getColor(act.getResources(),
                R.color.clean_detail_dialog_blue_text, null);
        // The first two entries of the returned array are joined with no separator to form the
        // size text.
        String[] formatSizes = PackageSizeUtil.formatSize(item.getSize());
        String formatSize = formatSizes[0] + formatSizes[1];
        // The package name is used as a file path for the path label, for parsing the archive and
        // for the last-modified date.
        String filePath = item.getPackageName();
        tvPathName.setText(filePath);
        mTvSize.setText(String.format(act.getString(R.string.clean_detail_dialog_size), formatSize));
        if (!isCache) {
            PackageManager pm = act.getApplicationContext().getPackageManager();
            ApplicationInfo info = ApkUtil.getApkInfo(act, filePath);
            String appName;
            Drawable appIcon;
            if (info != null) {
                appName = info.loadLabel(pm).toString();
                if (TextUtils.isEmpty(appName)) {
                    appName = act.getString(R.string.unknow);
                }
                appIcon = info.loadIcon(pm);
                if (appIcon == null) {
                    appIcon = act.getDrawable(R.drawable.virus_default);
                }
            } else {
                appName = act.getString(R.string.unknow);
                appIcon = act.getDrawable(R.drawable.virus_default);
            }
            String versionName = ApkUtil.getApkVersionName(act, filePath);
            // new File(null) throws NullPointerException, so a null path becomes empty;
            // File.lastModified returns 0 for a file that does not exist.
            if (filePath == null) {
                filePath = "";
            }
            String lastTime = TimeFormatUtils.formatTime(new File(filePath).lastModified());
            mTvAppName.setText(appName);
            if (appIcon != null) {
                mIvAppIcon.setImageDrawable(appIcon);
            }
            mTvDate.setText(String.format(act.getString(R.string.clean_detail_dialog_date), lastTime));
            mTvVersion.setText(String.format(act.getString(R.string.clean_detail_dialog_version), versionName));

            // 无法解析的文件没有包名, 按未安装处理
            String pkgName = info != null ? info.packageName : null;
            // A file that could not be parsed has no package name and is treated as not installed,
            // without asking the system.
            boolean isInstalled = pkgName != null && AppIconHelper.isAppInstalled(act, pkgName);

            // An installed app turns the install text into a disabled grey label with no icon. The
            // other branch never calls setEnabled, so it relies on the layout's enabled state.
            if (isInstalled) {
                mTvInstall.setEnabled(false);
                mTvInstall.setTextColor(Color.parseColor("#ff999999"));
                mTvInstall.setText(R.string.install_yes);
                mTvInstall.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mTvInstall.setTextColor(Color.parseColor("#0F7FE7"));
                mTvInstall.setText(R.string.clean_detail_dialog_install);
                mTvInstall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clean_detail_dialog_install,
                        0, 0, 0);
            }
        } else {
            String cacheText = act.getString(R.string.clean_detail_dialog_cache_text);
            // The highlight starts just after the last "Cache." (+6, its length) and ends just
            // after the last "affected." (+9). For example, "Cache." at 10 and "affected." at 40
            // colour the range 16 to 49.
            int start = cacheText.lastIndexOf("Cache.");
            int end = cacheText.lastIndexOf("affected.");
            SpannableString spannableString = new SpannableString(cacheText);

            spannableString.setSpan(new ForegroundColorSpan(blueCol),
                    start + 6, end + 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCacheText.setText(spannableString);
            mTvCache.setText(item.getTitle());
        }
        // On API 26 and above the install button is always hidden, overriding whatever state was
        // set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTvInstall.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background and sets its width to 90% of the screen; for example, a
        // 1080-pixel screen gives 972.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            windowParams.width = (int) (ScreenUtils.getScreenWidth(window.getContext()) * 0.9f);
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        }
    }

    /**
     * Install and clean notify the callback before dismissing, and cancel only dismisses. tv_path
     * is also routed here by the binding class but matches no case, so its clicks do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_install:
                if (clickCallback != null) {
                    clickCallback.onInstall();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_clean:
                if (clickCallback != null) {
                    clickCallback.onClean();
                }
                dismiss();
                break;
        }
    }

    public void setListener(CleanDetailCallback callback) {
        clickCallback = callback;
    }

    public interface CleanDetailCallback {
        void onInstall();

        void onClean();
    }

}
