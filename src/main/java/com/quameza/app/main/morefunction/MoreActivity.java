/*
 * Shows a scrollable feature menu. buildItems produces an ordered list of title, feature and
 * divider rows, and MoreAdapter picks a layout for each row type and fills it. A child-click
 * listener on each feature row's item_root runs that row's handler. Each handler first reports the
 * tap through MoreReport, then either opens a screen or calls startCourseAnim, some of them only
 * after an isRecentlyOptimized check. recyclerView must already be bound by
 * MoreActivity_ViewBinding when initView runs, because setupRecyclerView uses it directly.
 */
package com.quameza.app.main.morefunction;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.appmanager.UninstallAppActivity;
import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.main.boost.BoostActivity;
import com.quameza.app.main.boost.DeepBoostActivity;
import com.quameza.app.main.clean.DeepCleanActivity;
import com.quameza.app.main.new_clean.JunkCleanActivity;
import com.quameza.app.main.notification.NotificationListActivity;
import com.quameza.app.view.CircleView;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.clean.phone.boost.app.R;

import app.report.MoreReport;

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {

    /**
     * Assigned from R.id.recyclerView by MoreActivity_ViewBinding and set back to null by its
     * unbind.
     */
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initView() {
        // 设置电量栏背景颜色
        setStatusBarColorRes(R.color.blueMain);
        setupRecyclerView();
    }

    /**
     * The listener's position indexes adapter.getData(), which holds the list passed to setList,
     * so positions follow buildItems order; for example, position 1 is the boost row and position
     * 0 is the first title.
     */
    public final void setupRecyclerView() {
        MoreAdapter adapter = new MoreAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(buildItems());
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Only feature rows hold item_root, so title and divider rows never reach this
            // branch.
            if (view.getId() == R.id.item_root) {
                ItemClickHandler click =
                        adapter.getData().get(position).clickHandler;
                if (click != null) {
                    click.handleClick(view);
                }
            }
        });
    }

    /**
     * Builds 11 rows in display order: a title, seven feature rows, a divider, a second title,
     * then two feature rows. Reordering entries changes both what is shown and which handler a
     * given adapter position reaches.
     */
    public final List<MoreItem> buildItems() {
        List<MoreItem> items = new ArrayList<>();
        // Title rows carry only a string; their icon and colour are 0 and their handler is null,
        // since convert reads only titleRes for type 1.
        items.add(new MoreItem(1, 0, R.string.more_function_utlity_tools, 0, null));

        items.add(new MoreItem(0, R.drawable.boost,
                R.string.boost_text, R.color.boost_color, (v) -> {
            MoreReport.reportBoost();

            // The same number goes to isRecentlyOptimized and startCourseAnim. If the check passes,
            // the animation replaces opening the screen.
            if (isRecentlyOptimized(1)) {
                startCourseAnim(1);
                return;
            }

            openActivity(BoostActivity.class);
        }));
        items.add(new MoreItem(0, R.drawable.clean,
                R.string.main_header_clean_text, R.color.clean_color, (v) -> {
            MoreReport.reportClean();

            if (isRecentlyOptimized(0)) {
                startCourseAnim(0);
                return;
            }

            openActivity(JunkCleanActivity.class);
        }));
        items.add(new MoreItem(0, R.drawable.deep_boost,
                R.string.deep_boost_text, R.color.deep_boost_color, (v) -> {
            MoreReport.reportOptimize();

            if (isRecentlyOptimized(5)) {
                startCourseAnim(5);
                return;
            }

            openActivity(DeepBoostActivity.class);
        }));
        // The battery, cooler and network rows skip the isRecentlyOptimized check and always call
        // startCourseAnim, so no screen is opened from this list for them.
        items.add(new MoreItem(0, R.drawable.battery,
                R.string.battery_saver_text, R.color.battery_color, (v) -> {
            MoreReport.reportBattery();
            startCourseAnim(3);
        }));
        items.add(new MoreItem(0, R.drawable.cooler,
                R.string.cup_cooler_text, R.color.cooler_color, (v) -> {
            MoreReport.reportCool();
            startCourseAnim(2);
        }));
        items.add(new MoreItem(0, R.drawable.deep_clean,
                R.string.deep_clean_text, R.color.deep_clean_color, (v) -> {
            MoreReport.reportDeepClean();
            if (isRecentlyOptimized(4)) {
                startCourseAnim(4);
                return;
            }

            openActivity(DeepCleanActivity.class);
        }));
        items.add(new MoreItem(0, R.drawable.icon_wifi,
                R.string.network_optimization, R.color.network_color, (v) -> {
            MoreReport.reportNetwork();
            startCourseAnim(6);
        }));

        // The divider carries no resources; convert draws nothing into type 2 rows, so only its
        // layout appears.
        items.add(new MoreItem(2, 0, 0, 0,null));
        items.add(new MoreItem(1, 0, R.string.more_function_utlity_tools_bottom,
                0,null));

        // The notification and app-manager rows have no optimization check and go straight to
        // their screens after reporting.
        items.add(new MoreItem(0, R.drawable.notification,
                R.string.notification_cleaner_text, R.color.notification_color,
                (v) -> {
                    MoreReport.reportNotification();
                    openActivity(NotificationListActivity.class);
                }));
        items.add(new MoreItem(0, R.drawable.app,
                R.string.app_manager_text, R.color.app_manager_color, (v) -> {
            MoreReport.reportAppManager();
            // Passes the activity itself as the starting context, unlike the other rows, which use
            // openActivity.
            UninstallAppActivity.start(this);
        }));
        return items;
    }

    public class MoreAdapter extends BaseDelegateMultiAdapter<MoreItem, BaseViewHolder> {
        public MoreAdapter() {
            // Each row's type selects its layout. Every type used in buildItems (0, 1 and 2) has a
            // layout registered below, and any new type value needs its own addItemType entry.
            BaseMultiTypeDelegate<MoreItem> typeDelegate = new BaseMultiTypeDelegate<MoreItem>() {
                @Override
                public int getItemType(List<? extends MoreItem> data, int position) {
                    return data.get(position).type;
                }
            };
            typeDelegate.addItemType(0, R.layout.item_more_layout);
            typeDelegate.addItemType(1, R.layout.item_more_title_layout);
            typeDelegate.addItemType(2, R.layout.item_more_divider_layout);
            setMultiTypeDelegate(typeDelegate);
            // Registered before any row is created: a row only gets the child listener when its
            // holder is created.
            addChildClickViewIds(new int[]{R.id.item_root});
        }

        @Override
        public void convert(BaseViewHolder helper, MoreItem item) {
            // Feature rows get an icon, a title and a circle colour; colorRes is passed on as a
            // resource id, not a resolved colour. Type 2 rows are left untouched.
            if (item.type == 0) {
                helper.setImageResource(R.id.image_icon, item.iconRes)
                        .setText(R.id.tv_desc, item.titleRes);
                ((CircleView)helper.getView(R.id.view_circle)).setBgColor(item.colorRes);
            } else if (item.type == 1) {
                helper.setText(R.id.textView, item.titleRes);
            }
        }
    }


    /**
     * Plain row holder with public mutable fields. type decides the layout and which fields
     * convert reads, and clickHandler may be null for rows that are not clickable.
     */
    public class MoreItem{
        public MoreItem(int type, @DrawableRes int iconRes, @StringRes int titleRes,
                        @ColorRes int colorRes, ItemClickHandler clickHandler) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.colorRes = colorRes;
            this.clickHandler = clickHandler;
        }

        public int type;
        public @DrawableRes
        int iconRes;
        public @StringRes
        int titleRes;
        public @ColorRes
        int colorRes;
        public ItemClickHandler clickHandler;

    }

    /**
     * Receives the clicked item_root view; the handlers built in buildItems ignore it.
     */
    public interface ItemClickHandler {
        void handleClick(View view);
    }

}
