/*
 * Hosts `NotificationFragment` in `fl_container` under a blue status bar. The fragment is looked
 * up by its tag first, so that a recreated activity reuses the instance the FragmentManager
 * restored instead of adding a second one.
 */
package com.quameza.app.main.notification;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quameza.app.main.base.BaseActivity;
import com.smart.clean.phone.boost.app.R;

public class NotificationListActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_list;
    }

    @Override
    public void initView() {
        setStatusBarColorRes(R.color.blueMain);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("fragment_notification");
        if (fragment == null) {
            fragment = new NotificationFragment();
            // Commits at once, and is allowed even after the state has been saved.
            fm.beginTransaction().add(R.id.fl_container, fragment, "fragment_notification").commitNowAllowingStateLoss();
        }
    }


}
