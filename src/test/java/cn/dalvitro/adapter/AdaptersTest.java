/*
 * Builds rows straight from the list adapters, outside any activity, and checks the text,
 * visibility and colour each row takes from its beans. setUp wraps the application in the
 * ResourceStyle_Black theme and reads live_play_list_bg_p from it, so the highlight colour is
 * compared against the theme's own value. Rows are built with getView into a bare FrameLayout
 * parent. Passing an already returned view back as convertView checks that a recycled row loses
 * its old mark. Only the last test needs StubServer and the main looper, because that row fetches
 * data in the background.
 */
package cn.dalvitro.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dalvitro.Commands;
import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.adapter.live.LiveChannelListViewAdapter;
import cn.dalvitro.adapter.live.LiveListViewAdapter;
import cn.dalvitro.adapter.my.PlayHistoryListViewAdapter;
import cn.dalvitro.adapter.vod.VodPlayListViewAdapter;
import cn.dalvitro.adapter.vod.player.PlayerModeAdapter;
import cn.dalvitro.adapter.vod.player.PlayerSelectAdapter;
import cn.dalvitro.adapter.vodnew.VodNewFilterAdapter;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.beans.vod.ChannelTypeBean;
import cn.dalvitro.beans.vod.VodPlayVideoItem;
import cn.dalvitro.beans.vod.player.PlayModeBean;
import cn.dalvitro.db.HisRecordDao;
import stub.StubServer;

/** Rows of the list adapters: what they show of their beans and the rules that mark them. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private Context context;
    private FrameLayout parent;
    /**
     * A row counts as marked when its text has this colour.
     */
    private int chosenColor;

    @Before
    public void setUp() {
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ResourceStyle_Black);
        parent = new FrameLayout(context);
        // obtainStyledAttributes returns a TypedArray, which is recycled once the one colour has
        // been read.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {R.attr.live_play_list_bg_p});
        chosenColor = a.getColor(0, 0);
        a.recycle();
    }

    private static VodPlayVideoItem video(String title) throws Exception {
        // Only t, vid and len are set; the title also serves as vid, so the items stay distinct.
        return VodPlayVideoItem.fromJson(new JSONObject().put("t", title).put("vid", title).put("len", "00:05:00"));
    }

    private TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void vodPlayListShowsTitleAndLengthAndColoursThePlayingRow() throws Exception {
        // The second argument selects the row style: rows built with 2 show the picture, while
        // drama rows built with 1 hide it.
        VodPlayListViewAdapter adapter = new VodPlayListViewAdapter(context, 2);
        adapter.setItems(new ArrayList<VodPlayVideoItem>(Arrays.asList(video("第1期"), video("第2期"))));
        adapter.setPointer(1);
        View first = adapter.getView(0, null, parent);
        View playing = adapter.getView(1, null, parent);
        assertEquals("第2期", text(playing, R.id.tvTitle).getText().toString());
        assertEquals("00:05:00", text(playing, R.id.tvLen).getText().toString());
        assertEquals(chosenColor, text(playing, R.id.tvTitle).getCurrentTextColor());
        assertNotEquals(chosenColor, text(first, R.id.tvTitle).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivPic).getVisibility());
        // A recycled row loses the mark once the pointer moves away; drama rows carry no picture.
        adapter.setPointer(-1);
        // playing is passed back as convertView, so this checks that a recycled row's colour is
        // reset once pointer -1 marks no row.
        assertNotEquals(chosenColor, text(adapter.getView(1, playing, parent), R.id.tvTitle).getCurrentTextColor());
        VodPlayListViewAdapter drama = new VodPlayListViewAdapter(context, 1);
        drama.setItems(new ArrayList<VodPlayVideoItem>(Arrays.asList(video("第1集"))));
        assertEquals(View.GONE, drama.getView(0, null, parent).findViewById(R.id.ivPic).getVisibility());
    }

    @Test
    public void playerSelectGivesTheBlueLineToThePlayingVideoOnly() throws Exception {
        PlayerSelectAdapter adapter = new PlayerSelectAdapter(context);
        adapter.setItems(new ArrayList<VodPlayVideoItem>(Arrays.asList(video("a"), video("b"))));
        adapter.setPointer(0);
        View playing = adapter.getView(0, null, parent);
        assertEquals("a", text(playing, R.id.tvTitle).getText().toString());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.ivBlueLine).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.ivBlueLine).getVisibility());
        adapter.setPointer(-1);
        // The same recycling check for the blue line: pointer -1 hides it on a reused row.
        assertEquals(View.GONE, adapter.getView(0, playing, parent).findViewById(R.id.ivBlueLine).getVisibility());
    }

    @Test
    public void playerModeColoursTheCheckedBitrate() {
        List<PlayModeBean> modes = new ArrayList<PlayModeBean>();
        for (String title : new String[] {"高清", "标清"}) {
            PlayModeBean mode = new PlayModeBean();
            mode.setTitle(title);
            // Only 标清 is checked, so row 1 is the one coloured.
            mode.setChecked(title.equals("标清"));
            modes.add(mode);
        }
        PlayerModeAdapter adapter = new PlayerModeAdapter(context);
        adapter.setItems(modes);
        TextView checked = text(adapter.getView(1, null, parent), R.id.tvMode);
        assertEquals("标清", checked.getText().toString());
        assertEquals(chosenColor, checked.getCurrentTextColor());
        assertNotEquals(chosenColor, text(adapter.getView(0, null, parent), R.id.tvMode).getCurrentTextColor());
    }

    /** The options list of a filter row, and the colour of one option as drawn. */
    private AdapterView<?> options(VodNewFilterAdapter adapter, int row) {
        return (AdapterView<?>) adapter.getView(row, null, parent).findViewById(R.id.filter_list_view);
    }

    private int optionColor(AdapterView<?> options, int option) {
        return text(options.getAdapter().getView(option, null, parent), R.id.type_text_view).getCurrentTextColor();
    }

    private static List<ChannelTypeBean> filterRows() throws Exception {
        // Two rows: fl with listUrlItems, which category 3 uses, and nf without them. stypeItems
        // hold the values that are sent, with an empty string for 全部.
        return ChannelTypeBean.convertFromJsonObject("[{\"title\":\"类型\",\"type\":\"fl\",\"items\":[\"全部\",\"古装\"],"
                + "\"stypeItems\":[\"\",\"古装\"],\"listUrlItems\":[\"http://u/all\",\"http://u/gz\"]},"
                + "{\"title\":\"年份\",\"type\":\"nf\",\"items\":[\"全部\",\"2020\"],\"stypeItems\":[\"\",\"2020\"]}]");
    }

    @Test
    public void vodFilterReportsTheChosenOptionOfEveryRowAndResets() throws Exception {
        final String[] got = new String[3];
        // In category 2 the adapter builds query parameters from the chosen option of every row
        // and passes them to the callback with a label and a key.
        VodNewFilterAdapter adapter = new VodNewFilterAdapter(context, 2, new VodNewFilterAdapter.VodNewFilterAdapterCallback() {
            @Override
            public void onVodNewFilterSelectorCallback(String params, String label, String key) {
                got[0] = params;
                got[1] = label;
                got[2] = key;
            }
        });
        adapter.setItems(filterRows());
        // initCheckLogs, called after setItems, marks option 0 of every row as chosen.
        adapter.initCheckLogs();
        assertEquals("年份", adapter.getItems().get(1).getTitle());
        AdapterView<?> types = options(adapter, 0);
        assertEquals(chosenColor, optionColor(types, 0));
        // Clicking option 1 of the fl row. params join every row's stype value as &type=value,
        // percent-encoded as UTF-8, so the untouched nf row adds an empty &nf=. label and key list
        // the chosen item of every row in row order, and label is prefixed with 筛选.
        types.performItemClick(null, 1, 1);
        assertEquals("&fl=%E5%8F%A4%E8%A3%85&nf=", got[0]);
        assertEquals("筛选_古装_全部", got[1]);
        assertEquals("古装_全部", got[2]);
        assertEquals(chosenColor, optionColor(types, 1));
        assertNotEquals(chosenColor, optionColor(types, 0));
        // resetCheckLogs puts every row back on option 0.
        adapter.resetCheckLogs();
        assertEquals(chosenColor, optionColor(types, 0));
        assertNotEquals(chosenColor, optionColor(types, 1));
    }

    @Test
    public void vodFilterOnCategoryThreeReportsTheOptionsListUrl() throws Exception {
        final String[] got = new String[1];
        // In category 3 the callback receives the chosen option's list URL instead of query
        // parameters, which is the same URL VodCommandsTest fetches with VodDetailCatThrCommand.
        VodNewFilterAdapter adapter = new VodNewFilterAdapter(context, 3, new VodNewFilterAdapter.VodNewFilterAdapterCallback() {
            @Override
            public void onVodNewFilterSelectorCallback(String params, String label, String key) {
                got[0] = params;
            }
        });
        adapter.setItems(filterRows());
        adapter.initCheckLogs();
        options(adapter, 0).performItemClick(null, 1, 1);
        assertEquals("http://u/gz", got[0]);
    }

    private static HisRecordDbBean record(String pid, long time) {
        HisRecordDbBean bean = new HisRecordDbBean();
        bean.setPid(pid);
        bean.setVsetid("set" + pid);
        bean.setVideoTitle("视频" + pid);
        bean.setTime(time);
        return bean;
    }

    @Test
    public void playHistoryRowShowsWhereTheUserStopped() {
        PlayHistoryListViewAdapter adapter = new PlayHistoryListViewAdapter(context);
        // time is the position where playback stopped, in milliseconds. 150000 shows 2 minutes
        // (whole minutes, rounded down), 45000 is under a minute, and -1 means the video was
        // watched to the end.
        adapter.setItems(new ArrayList<HisRecordDbBean>(Arrays.asList(record("1", 150000), record("2", 45000), record("3", -1))));
        View row = adapter.getView(0, null, parent);
        assertEquals("视频1", text(row, R.id.play_movie_title_text_view).getText().toString());
        assertEquals("观看至2分钟", text(row, R.id.play_movie_time_text_view).getText().toString());
        assertEquals("观看不足1分钟", text(adapter.getView(1, null, parent), R.id.play_movie_time_text_view).getText().toString());
        assertEquals("已看完", text(adapter.getView(2, null, parent), R.id.play_movie_time_text_view).getText().toString());
        // Outside delete mode the tick box is INVISIBLE, so it still keeps its place in the row
        // layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_delete_image_button).getVisibility());
    }

    @Test
    public void playHistoryDeleteModeDeletesOnlyTheTickedRows() {
        // Both records go into the database first, so deleteSelec can be checked against the table
        // as well as against the list.
        HisRecordDao dao = new HisRecordDao(context);
        List<HisRecordDbBean> records = new ArrayList<HisRecordDbBean>();
        for (HisRecordDbBean bean : Arrays.asList(record("1", 60000), record("2", 60000))) {
            dao.justAddToDb(bean);
            records.add(bean);
        }
        final int[] callbacks = {0};
        PlayHistoryListViewAdapter adapter = new PlayHistoryListViewAdapter(context);
        adapter.setItems(records);
        adapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
            @Override
            public void onDeleteItemCallback() {
                callbacks[0]++;
            }
        });
        // Turns on delete mode, which shows the tick boxes.
        adapter.setDeleleItemProperty(true);
        CheckBox box = (CheckBox) adapter.getView(0, null, parent).findViewById(R.id.item_delete_image_button);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        // One of the two rows is ticked, so isSelecItem is true and isSelecAllItem is false.
        assertTrue(adapter.isSelecItem());
        assertFalse(adapter.isSelecAllItem());
        // deleteSelec removes the ticked row from the very list passed to setItems, which is why
        // records shrinks. It also deletes that row from the table and calls the callback once.
        adapter.deleteSelec();
        assertEquals(1, records.size());
        assertEquals("2", records.get(0).getPid());
        assertEquals(1, callbacks[0]);
        // hasInfo returns the stored time, here 60000, and returns -100 for the deleted pid.
        assertEquals(-100, dao.hasInfo("1"));
        assertEquals(60000, dao.hasInfo("2"));
        dao.close();
    }

    private static ProgramBean programme(String title, long st, long et) {
        ProgramBean bean = new ProgramBean();
        bean.setT(title);
        bean.setSt(st);
        bean.setEt(et);
        bean.setShowTime("00:00");
        return bean;
    }

    @Test
    public void programmeListMarksThePointerRowAndHidesCatchUpWithoutTimeShift() {
        // Programme times are offsets from the application's current time: 早间 ended before now,
        // and 午间 spans it.
        long now = ((MainApplication) context.getApplicationContext()).getCurTime();
        // false turns off time shift, so a past programme gets no catch-up icon.
        LiveChannelListViewAdapter adapter = new LiveChannelListViewAdapter(context, "zonghe", false);
        adapter.setItems(new ArrayList<ProgramBean>(Arrays.asList(
                programme("早间", now - 7200, now - 3600), programme("午间", now - 60, now + 3600))));
        // The pointer, not the clock, picks the marked row: row 1 gets the blue line and the video
        // icon.
        adapter.setCurrentPlayItemPosition(1);
        View past = adapter.getView(0, null, parent);
        View onAir = adapter.getView(1, null, parent);
        assertEquals("午间", text(onAir, R.id.channel_info_title_text_view).getText().toString());
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.ivBlueLine).getVisibility());
        assertEquals(View.VISIBLE, onAir.findViewById(R.id.channel_info_video_image_view).getVisibility());
        // An unmarked row keeps the blue line INVISIBLE but sets the icon to GONE.
        assertEquals(View.INVISIBLE, past.findViewById(R.id.ivBlueLine).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.channel_info_video_image_view).getVisibility());
    }

    @Test
    public void liveRowFetchesTheProgrammeOnAirAndItsProgress() throws Exception {
        StubServer.start();
        MainApplication application = (MainApplication) context.getApplicationContext();
        // The adapter reads living_url and autoimg_url from the application's paths, so both are
        // filled in from the stub config before the row is built.
        application.getPaths().put("living_url", Commands.path("living_url"));
        application.getPaths().put("autoimg_url", Commands.path("autoimg_url"));
        LiveChannelBean channel = new LiveChannelBean();
        channel.setChannelId("zonghe");
        channel.setTitle("综合频道");
        LiveListViewAdapter adapter = new LiveListViewAdapter(context);
        adapter.setItems(new ArrayList<LiveChannelBean>(Arrays.asList(channel)));
        // At first the row shows only the title; the channel's current programme arrives later
        // from a background fetch.
        View row = adapter.getView(0, null, parent);
        assertEquals("综合频道", text(row, R.id.tv_title_text_view).getText().toString());
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds. Each pass idles the main looper so results posted to it are
        // delivered, and then sleeps briefly so the background work can proceed.
        while (!channel.ismIsAllDataReady() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no programme within 20 s", channel.ismIsAllDataReady());
        // Two more seconds of looper time let any row updates still posted to the looper run
        // before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(text(row, R.id.tv_living_text_view).getText().toString().isEmpty());
        assertEquals(channel.getmPlayTitle(), text(row, R.id.tv_living_text_view).getText().toString());
        ProgressBar bar = (ProgressBar) row.findViewById(R.id.live_run_time_progress_bar);
        // The bar shows the channel's getmProgressBarInt, which must lie in 0 to 100.
        assertEquals(channel.getmProgressBarInt(), bar.getProgress());
        assertTrue(bar.getProgress() >= 0 && bar.getProgress() <= 100);
    }
}
