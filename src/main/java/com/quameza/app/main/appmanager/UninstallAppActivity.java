/*
 * Shows the user's non-system installed apps and starts the system uninstall flow for one of them.
 * initView creates the adapter, and each onResume then reloads the list. loadApps reads each app's
 * package name, label, icon and size on an ImageLoader worker thread, then hands the finished list
 * to the adapter in onComplete on the main thread. A row's uninstall button sends ACTION_DELETE
 * and waits for no result; the next onResume rebuilds the list instead.
 */
package com.quameza.app.main.appmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.boost.appinfo.InstalledApp;
import app.boost.logic.service.ServiceLocator;
import app.util.PackageSizeUtil;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.manager.api.ImageLoader;
import framework.core.util.AppIconHelper;

import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.main.base.adapter.BaseRecyclerViewAdapter;
import com.quameza.app.main.base.adapter.BaseViewHolder;
import com.smart.clean.phone.boost.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager: lists the installed user apps with icon, label and size, and asks the system to
 * uninstall the one the user picks. The list reloads on resume, so an uninstalled app drops out.
 */
public class UninstallAppActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public AppAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, UninstallAppActivity.class);
        // A non-Activity context, such as an application context, has no task to start into, so
        // NEW_TASK is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_uninstall_app;
    }

    @Override
    public void initView() {
        setStatusBarColorRes(R.color.blueMain);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips loading until initView has created the adapter.
        if (adapter != null) {
            loadApps();
        }
    }

    public final void loadApps() {
        // Filled only on the worker thread and read only in onComplete, which ImageLoader posts to
        // the main thread after doInBackground returns.
        List<InstalledApp> apps = new ArrayList<>();
        ServiceLocator.getInstance().getService(ImageLoader.class).execute(new ImageLoadCallback() {
            @Override
            public void doInBackground() {
                List<String> packages = AppIconHelper.getInstalledPackages(UninstallAppActivity.this);
                // A failed package query gives null; returning here leaves the list empty, and
                // onComplete still runs and shows an empty list.
                if (packages == null) {
                    return;
                }
                for (String pkg : packages) {
                    // Drops system packages and this app itself, so neither is offered for
                    // uninstall.
                    if (AppIconHelper.isSystemApp(UninstallAppActivity.this, pkg) || getPackageName().equals(pkg)) {
                        continue;
                    }
                    InstalledApp app = new InstalledApp();
                    app.setPackageName(pkg);
                    app.setLabel(app.getAppLabel(UninstallAppActivity.this));
                    app.setIcon(AppIconHelper.getAppIcon(UninstallAppActivity.this, pkg));
                    // Label, icon and size are read per package here on the worker thread, not on
                    // the main thread.
                    app.setSize(PackageSizeUtil.getPackageSize(UninstallAppActivity.this, pkg));
                    apps.add(app);
                }
            }

            @Override
            public void onComplete() {
                if (adapter != null) {
                    adapter.setItems(apps);
                }
            }
        });
    }

    public final void uninstall(String packageName) {
        // The package: URI names the app to remove; the system shows its own uninstall
        // confirmation.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    public class AppAdapter extends BaseRecyclerViewAdapter<InstalledApp> {

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return new BaseViewHolder(view);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_uninstall_app;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            InstalledApp app = getItem(position);
            View view = holder.itemView;
            ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(app.getIcon());
            ((TextView) view.findViewById(R.id.tv_app_name)).setText(app.getLabel());
            // formatSize returns two strings, which are shown joined with nothing between them.
            String[] size = PackageSizeUtil.formatSize(app.getSize());
            ((TextView) view.findViewById(R.id.tv_size)).setText(size[0] + size[1]);
            // The listener captures this row's item, so a recycled row gets a new listener for its
            // new app on each bind.
            view.findViewById(R.id.tv_uninstall).setOnClickListener(v -> uninstall(app.getPackageName()));
        }
    }
}
