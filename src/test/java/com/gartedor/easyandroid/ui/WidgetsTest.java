/*
 * Robolectric tests of the library's drawing widgets and of swipe-back. RecordingCanvas replaces
 * line and fill drawing with text records, so a test can compare what a view drew against a list
 * of strings. draw() measures and lays out a view at an exact size before drawing it onto that
 * canvas. The tests cover the item offsets and fill colour of ColorItemDecoration, the lines that
 * DrawLineTextView and DrawLineLinearLayout draw from XML attributes, and how SwipeBackActivity
 * wraps the window content.
 */
package com.gartedor.easyandroid.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartedor.easyandroid.ui.lineview.DrawLineLinearLayout;
import com.gartedor.easyandroid.ui.lineview.DrawLineTextView;
import com.gartedor.easyandroid.ui.swipeback.SwipeBackActivity;
import com.gartedor.easyandroid.ui.swipeback.SwipeBackLayout;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.ui.view.recyclerview.ColorItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** Keeps the lines and fills drawn on it. */
    static class RecordingCanvas extends Canvas {
        final List<String> calls = new ArrayList<>();

        RecordingCanvas() {
            // The 300x40 backing bitmap matches the size the line tests draw at.
            super(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, android.graphics.Paint paint) {
            calls.add("line " + (int) startX + "," + (int) startY + " " + (int) stopX + "," + (int) stopY);
        }

        @Override
        public void drawColor(int color) {
            calls.add("fill " + Integer.toHexString(color));
        }
    }

    /**
     * Public and static so Robolectric can create it as an activity.
     */
    public static class SwipeScreen extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    private static List<String> draw(View view, int width, int height) {
        // Exact measure specs plus a layout at the origin give the view known bounds before it
        // draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.calls;
    }

    @Test
    public void spacingGivesFirstMiddleAndLastRowsTheirOffsetsAndTheColourFillsBehind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Arguments 10 and 15 give side offsets of 10 and outer offsets of 15, as the asserted
        // rectangles below show.
        ColorItemDecoration decoration = new ColorItemDecoration(10, 15);
        list.addItemDecoration(decoration);
        // Lets layout create the three rows so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<Rect> offsets = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, list.getChildAt(i), list, new RecyclerView.State());
            offsets.add(rect);
        }
        // The first row gets 15 on top, the last gets 15 at the bottom, and adjacent rows each
        // give 7 to the gap between them, with 10 on the left and right of every row.
        assertEquals(Arrays.asList(new Rect(10, 15, 10, 7), new Rect(10, 7, 10, 7), new Rect(10, 7, 10, 15)), offsets);

        RecordingCanvas canvas = new RecordingCanvas();
        decoration.onDraw(canvas, list, new RecyclerView.State());
        // Before any colour is set, onDraw draws nothing at all.
        assertTrue(canvas.calls.isEmpty());
        decoration.setColor(0xffeeeeee);
        decoration.onDraw(canvas, list, new RecyclerView.State());
        // After setColor, one fill with that colour is drawn.
        assertEquals(Arrays.asList("fill ffeeeeee"), canvas.calls);
    }

    @Test
    public void lineWidgetsDrawTheLinesAndMarginsSetInXmlAndABottomLineByDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no attributes, only the bottom line is drawn, on the last pixel row (y 39 of 40),
        // across the full width.
        assertEquals(Arrays.asList("line 0,39 300,39"), draw(new DrawLineTextView(activity), 300, 40));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawTopLine, "true")
                .addAttribute(R.attr.drawRightLine, "true")
                .addAttribute(R.attr.lineLeftMargin, "16px")
                .addAttribute(R.attr.lineTopMargin, "4px")
                .build();
        // The left margin of 16 shifts both horizontal lines to start at x 16, and the top margin
        // of 4 starts the right line at y 4; the bottom line is still drawn by default.
        assertEquals(Arrays.asList("line 16,1 300,1", "line 16,39 300,39", "line 299,4 299,40"),
                draw(new DrawLineTextView(activity, attrs), 300, 40));

        AttributeSet none = Robolectric.buildAttributeSet().addAttribute(R.attr.drawBottomLine, "false").build();
        // Turning off the default bottom line with nothing else set leaves nothing drawn.
        assertTrue(draw(new DrawLineLinearLayout(activity, none), 300, 40).isEmpty());
        // The linear layout draws the same records as the text view for the same attributes.
        assertEquals(Arrays.asList("line 16,1 300,1", "line 16,39 300,39", "line 299,4 299,40"),
                draw(new DrawLineLinearLayout(activity, attrs), 300, 40));
    }

    @Test
    public void swipeBackPutsTheContentInTheSlidingLayoutAndAnOpenPaneFinishes() {
        SwipeScreen screen = Robolectric.buildActivity(SwipeScreen.class).setup().get();
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The sliding layout is the decor view's last child and holds android.R.id.content, so the
        // activity's content sits inside it.
        View sliding = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(sliding instanceof SwipeBackLayout);
        assertNotNull(sliding.findViewById(android.R.id.content));

        assertFalse(screen.isFinishing());
        // Opening the pane fully finishes the activity.
        screen.onPanelOpened(sliding);
        assertTrue(screen.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup homeDecor = (ViewGroup) home.getWindow().getDecorView();
        // HomeActivity is not a swipe-back screen, so no child of its decor view is a
        // SwipeBackLayout.
        for (int i = 0; i < homeDecor.getChildCount(); i++) {
            assertFalse(homeDecor.getChildAt(i) instanceof SwipeBackLayout);
        }
    }
}
