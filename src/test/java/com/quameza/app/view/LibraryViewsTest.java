/*
 * Exercises several custom views and list helpers on their own, inside plain activities.
 * Application is configured as the app class, so the app's own Application class is not created.
 * The layout helper idles the main looper, then measures and lays out a view at an exact size.
 * list wraps an adapter in a vertical RecyclerView, sets it as the activity content and lays it
 * out at 600 by 1200, so its rows exist as children. Each test then draws, clicks or rebinds and
 * reads state back from the views.
 */
package com.quameza.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.base.adapter.DividerDecor;
import com.quameza.app.main.clean.CleanDetentionDialog;
import com.quameza.app.main.new_clean.adapter.CleanScanningAdapter;
import com.smart.clean.phone.boost.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.PageInfo;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    /**
     * Idling before measuring applies queued work, so a view changed by posted updates is measured
     * in its current state.
     */
    private static void layout(View view, int width, int height) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list, 600, 1200);
        return list;
    }

    @Test
    public void scanViewSpinsItsMaskUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScanView view = new ScanView(activity);
        ImageView mask = view.findViewById(R.id.iv_mask);
        view.start();
        assertTrue(view.isRunning());
        assertNotNull(mask.getAnimation());
        layout(view, 200, 200);
        // Drawing while running is exercised once; only a thrown exception would fail it.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        view.stop();
        assertFalse(view.isRunning());
        assertEquals(0f, mask.getRotation(), 0);
    }

    @Test
    public void slideTextViewMovesItsGradient() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SlideTextView view = new SlideTextView(activity);
        view.setText("Scanning");
        activity.setContentView(view);
        layout(view, 300, 60);
        view.draw(new Canvas(Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888)));
        Shader shader = view.getPaint().getShader();
        assertNotNull(shader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(220));
        Matrix matrix = new Matrix();
        shader.getLocalMatrix(matrix);
        float[] values = new float[9];
        matrix.getValues(values);
        assertTrue(values[Matrix.MTRANS_X] >= 30);
        view.releaseHandler();
    }

    @Test
    public void dividerDecorDrawsBelowEachRowInsetButTheLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        DividerDecor decor = new DividerDecor();
        decor.dividerHeight = 4;
        decor.startMargin = 20;
        decor.endMargin = 10;
        RecyclerView list = list(activity, adapter);
        // list already laid the rows out without the decoration; laying out again applies the
        // offsets the decoration adds.
        list.addItemDecoration(decor);
        layout(list, 600, 1200);
        List<RectF> rects = new ArrayList<>();
        // A Canvas subclass records every RectF passed to drawRect, so onDraw's output is checked
        // without looking at pixels.
        decor.onDraw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                rects.add(rect);
            }
        }, list, new RecyclerView.State());
        // On a 600-wide list, the first divider runs from x 20 to 600 - 10 = 590 and y 100 to 104.
        // The next starts below the second row at 104 + 100 = 204. The last runs from x 0 to 600
        // at y 308 to 312.
        assertEquals(Arrays.asList(new RectF(20, 100, 590, 104), new RectF(20, 204, 590, 208), new RectF(0, 308, 600, 312)), rects);
        // The second row starts at 104, so each row sits below the previous one plus the divider
        // height.
        assertEquals(104, list.getChildAt(1).getTop());
    }

    @Test
    public void scanningRowsTurnFromSpinnerToStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanScanningAdapter adapter = new CleanScanningAdapter();
        for (boolean pending : new boolean[] {true, false}) {
            PageInfo info = new PageInfo();
            info.type = R.drawable.icon_file;
            info.from = pending ? "Cache" : "Ads";
            // emptyRequest is true only for the first row, "Cache", which is the one still
            // scanning.
            info.emptyRequest = pending;
            adapter.items.add(info);
        }
        RecyclerView list = list(activity, adapter);
        View first = list.getChildAt(0);
        assertEquals("Cache", ((android.widget.TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_select_status).getVisibility());
        // Passing a payload requests a partial rebind; the following layout pass runs the bind so
        // the new state can be read.
        adapter.notifyItemChanged(0, true);
        layout(list, 600, 1200);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_select_status).getVisibility());
    }

    @Test
    public void detentionDialogReportsTheChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        CleanDetentionDialog dialog = new CleanDetentionDialog(activity);
        dialog.scanning = true;
        dialog.listener = new CleanDetentionDialog.CleanDetentionListener() {
            @Override
            public void onQuit() {
                calls.add("quit");
            }

            @Override
            public void onCancelScan() {
                calls.add("scan");
            }

            @Override
            public void onCancelClean() {
                calls.add("clean");
            }
        };
        dialog.show();
        assertEquals(activity.getString(R.string.clean_detention_scan_dialog_text), dialog.mTvDialogCenterText.getText().toString());
        dialog.mTvCancel.performClick();
        // Idling runs any work queued by the click before the dialog's showing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.mTvQuit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("scan", "quit"), calls);
    }
}
