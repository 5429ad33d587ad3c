package com.quameza.app;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource apk that aapt builds is the one Robolectric inflates from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {
    @Test
    public void toolbarLayoutInflates() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        root.getContext().setTheme(R.style.AppTheme);
        LayoutInflater.from(root.getContext()).inflate(R.layout.layout_toolbar, root, true);
        TextView title = root.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertNotNull(root.findViewById(R.id.iv_close));
    }
}
