/*
 * Drives the app's custom views inside a Robolectric activity, using synthetic touch strokes and
 * the main looper's controlled clock. It covers pull and push on XListView, swipe and timer paging
 * on ViewFlow, fling detection in GestureHelper, day clamping in WheelMain, and where
 * CreateTimeShiftEPG places programme blocks. The calls list records listener callbacks in the
 * order they arrive, and the tests compare it as a string. JUnit builds a new instance for each
 * test, so calls starts empty every time.
 */
package cn.dalvitro.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.dalvitro.R;
import cn.dalvitro.activity.live.timeshift.ChannelEPGBean;
import cn.dalvitro.activity.live.timeshift.CreateTimeShiftEPG;
import cn.dalvitro.activity.live.timeshift.TimeShiftParams;
import cn.dalvitro.gesture.GestureHelper;
import cn.dalvitro.views.wheelview.WheelMain;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends a down, three evenly spaced moves at 50, 100 and 150 ms, and an up at 200 ms. For
     * example, a stroke from y 400 to y 100 moves through 300, 200 and 100.
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 3,
                    y0 + (y1 - y0) * i / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void xListViewLoadsMoreWhenPushedUpAndRefreshesWhenPulledDown() {
        XListView list = new XListView(activity);
        // Without this, pushing up would not be expected to load more.
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() { calls.add("refresh"); }
            public void onLoadMore() { calls.add("more"); }
            public void onRightSlip() { calls.add("right"); }
            public void onLeftSlip() { calls.add("left"); }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        activity.setContentView(list);
        // Lets the list attach and lay out before positions and strokes are used.
        shadowOf(Looper.getMainLooper()).idle();
        // The header is row 0, so the adapter's rows start at 1.
        assertEquals("a", list.getItemAtPosition(1));

        // A 300-pixel push up is expected to give "more". The 300-pixel pull back down then gives
        // "refresh", in that order.
        stroke(list, 50, 400, 50, 100);
        stroke(list, 50, 100, 50, 400);
        assertEquals("[more, refresh]", calls.toString());
        // A short pull does not refresh again.
        list.stopRefresh();
        // After stopRefresh, one second of looper time runs whatever the list posted before the
        // next stroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pull of only 20 pixels is too short to refresh, so the count stays at 2.
        stroke(list, 50, 100, 50, 120);
        assertEquals(2, calls.size());
    }

    @Test
    public void viewFlowSwitchesOnASwipeAndOnItsTimerAndReportsEachSwitch() {
        ViewFlow flow = new ViewFlow(activity);
        flow.setAdapter(new BaseAdapter() {
            // The count is near endless and labels cycle through three pages. This lets the flow
            // start deep at 3000, where position % 3 is 0, and page either way.
            public int getCount() { return Integer.MAX_VALUE; }
            public Object getItem(int position) { return position % 3; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                view.setText("page " + position % 3);
                return view;
            }
        });
        flow.setmSideBuffer(3);
        flow.setSelection(3000);
        RectFlowIndicator indicator = new RectFlowIndicator(activity);
        flow.setFlowIndicator(indicator);
        flow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            public void onSwitched(View view, int position) {
                calls.add(position + ":" + ((TextView) view).getText());
            }
        });
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 300, 100);

        // A swipe 150 pixels left on a 300-wide view is expected to move one page forward, to 3001
        // ("page 1"). The indicator follows to index 1.
        stroke(flow, 250, 50, 100, 55);
        assertEquals("[3001:page 1]", calls.toString());
        assertEquals(1, indicator.getActiveIndex());

        flow.setTimeSpan(5000);
        flow.startAutoFlowTimer();
        // Five seconds is one timeSpan, so exactly one timed switch to 3002 is expected. After
        // stopAutoFlowTimer, twenty more seconds must add none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        flow.stopAutoFlowTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("[3001:page 1, 3002:page 2]", calls.toString());
    }

    @Test
    public void gestureHelperReportsARightFlingButNotAnUpwardStroke() {
        GestureHelper helper = new GestureHelper(activity);
        helper.setOnFlingListener(new GestureHelper.OnFlingListener() {
            public void OnFlingRight() { calls.add("right"); }
            public void OnFlingLeft() { calls.add("left"); }
        });
        // The first stroke goes 100 right but 400 up in 300 ms. It must not count as a fling, so
        // onTouchEvent gives false and nothing is recorded.
        helper.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0));
        assertFalse(helper.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 150, 100, 0)));
        // The second stroke goes 300 right and only 20 down in 200 ms. It is reported as a right
        // fling, and onTouchEvent gives true.
        helper.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_DOWN, 50, 300, 0));
        assertTrue(helper.onTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 350, 320, 0)));
        assertEquals("[right]", calls.toString());
    }

    @Test
    public void wheelMainGivesBackTheDateSetHeldToTheMonthsLastDay() {
        WheelMain wheel = new WheelMain(LayoutInflater.from(activity).inflate(R.layout.dialog_timepick, null));
        // The month passed in is one less than the one getMonth gives back: 2 reads back as 3.
        wheel.setTime(2015, 2, 7);
        assertEquals("2015-3-7", wheel.getYear() + "-" + wheel.getMonth() + "-" + wheel.getDay());
        // Month 1 is therefore February. Day 31 is held to 28 in 2015, while 29 stays in the leap
        // year 2016.
        wheel.setTime(2015, 1, 31);
        assertEquals(28, wheel.getDay());
        wheel.setTime(2016, 1, 29);
        assertEquals(29, wheel.getDay());
    }

    @Test
    public void epgBlocksStartWhereTheirTimeFallsOnTheScale() throws Exception {
        // Times are epoch seconds, with b as the window's start. The early programme begins 600 s
        // before b, and the window ends 86400 s after it.
        long b = 1400000000L;
        String json = "{\"cctv1\":[" + epg("early", b - 600, b + 3600) + "," + epg("news", b + 3600, b + 7200) + ","
                + epg("film", b + 9000, b + 10800) + "]}";
        TimeShiftParams params = new TimeShiftParams(activity, null);
        params.setHour();
        LinearLayout row = new LinearLayout(activity);
        new CreateTimeShiftEPG(activity, row).create(ChannelEPGBean.convertFromJsonObject(json, "cctv1"), params,
                new Date(b * 1000), new Date((b + 86400) * 1000), null);
        // An UNSPECIFIED width lets the row grow as wide as its blocks; the height is fixed at 40.
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, row.getMeasuredWidth(), 40);
        // 60 seconds a pixel: the early programme is cut at the window's start.
        int[] lefts = {row.getChildAt(0).getLeft(), row.getChildAt(1).getLeft(), row.getChildAt(2).getLeft()};
        // Traced at 60 s a pixel: news starts 3600 s after b, giving left 60. Film starts 9000 s
        // after b, giving left 150, and runs 1800 s, giving width 30.
        assertEquals("[0, 60, 150]", java.util.Arrays.toString(lefts));
        assertEquals(30, row.getChildAt(2).getWidth());
    }

    private static String epg(String title, long start, long end) {
        // Builds one programme entry, with epoch-second start and end times, in the form the
        // channel's JSON array holds.
        return "{\"titile\":\"" + title + "\",\"startTime\":" + start + ",\"endTime\":" + end + "}";
    }
}
