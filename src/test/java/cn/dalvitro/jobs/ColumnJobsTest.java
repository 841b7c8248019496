/*
 * Robolectric tests that go from the logo screen into the main screen and then work the columns
 * tab and the two search popups against the data StubServer serves. Every test runs after start(),
 * which leaves a settled MainActivity in main. The helpers turn gestures into view calls and then
 * settle the looper through Screens.settle, so that server replies and animations land before
 * anything is asserted. The tests check three things: shown texts through Screens.texts, the
 * Intent a tap starts through Screens.nextStarted, and the collection and search-history tables
 * through their DAOs.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.db.DianboCollectionDao;
import cn.dalvitro.db.SearchHisDao;
import cn.dalvitro.popupwindow.SearchPopupwindow;
import stub.StubServer;

/**
 * The columns tab and the two search popups, driven from the start on the stand-in's data
 * (stubs/data/lanmu.json, search.json, vod_sets.json, live_channels.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnJobsTest {

    /**
     * Set by start() and shared by every helper and test. It is also the Context handed to the
     * DAOs.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The server has to be up before LogoActivity is built, because the logo screen and the
        // main screen load their data from it.
        StubServer.start();
        Screens.registerMainService();
        // commit() writes synchronously, so the flag is stored before the logo screen is built.
        // The cast below depends on the next started screen being MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", Context.MODE_PRIVATE)
                .edit().putBoolean("first_start", false).commit();
        Robolectric.buildActivity(LogoActivity.class).setup();
        // Waits up to 10000 ms for the logo screen to start its next activity. The cast fails with
        // a ClassCastException if that activity is not MainActivity.
        main = (MainActivity) Screens.open(Screens.nextStarted(10000));
        Screens.settle(1500);
    }

    /** Taps a bottom tab and gives back its fragment's view once its data is shown. */
    private View tab(int button, String tag) throws Exception {
        main.findViewById(button).performClick();
        // The tab's fragment loads its data from the server, and 2500 ms lets that load show
        // before the view is read.
        Screens.settle(2500);
        // findFragmentByTag returns null for an unknown tag, so a wrong tag fails here with a
        // NullPointerException.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps a list row as a finger would, lets the press animation end, gives back what it started. */
    private static Intent tap(AdapterView<?> list, int position) throws Exception {
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible position. For example, position 3 with position 1 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // Gives back whatever activity the click starts within 3000 ms.
        return Screens.nextStarted(3000);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Only the class name is compared, so the intent's package is not checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Drags a list down from its top and lets go. */
    private static void pull(View list) throws Exception {
        // Every event uses the same down time and event time, t. The moves run from y = 150 to y =
        // 800 in steps of 50, which is 14 moves and a 700-pixel drag down from the press at y =
        // 100.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 800; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        // The release starts the refresh request, and 1500 ms lets its reply be shown.
        Screens.settle(1500);
    }

    private static View popup() {
        // getLatestPopupWindow gives back the most recently shown popup. The check that it is
        // still showing makes a closed popup fail here rather than in a later findViewById.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void search(View popup, String keyword) throws Exception {
        EditText input = (EditText) popup.findViewById(R.id.etInput);
        input.setText(keyword);
        // The search is fired as the keyboard's search action, so it goes through the field's
        // editor-action handling.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle(1500);
    }

    private static boolean chosen(ViewGroup dots, int i) {
        ImageView dot = (ImageView) dots.getChildAt(i).findViewById(R.id.dot_image_view);
        // The shadow records which resource the drawable was inflated from. A dot counts as chosen
        // only when that resource is lanmu_lunbo_choose.
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.lanmu_lunbo_choose;
    }

    @Test
    public void theColumnsTabShowsColumnZeroWhoseSetsCollectAndOpen() throws Exception {
        View lanmu = tab(R.id.rbLanmuPage, "lanmu");
        List<String> shown = Screens.texts(lanmu);
        // The strip (lanmu.json columns), column 0's carousel head and its rows with briefs.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("人文", "自然", "每天一期，讲一门手艺。",
                "百工 第96期", "百工 片段 木作")));
        // Column 0 shows only its first big image, at the carousel's own height.
        ViewPager carousel = (ViewPager) ((ViewGroup) lanmu.findViewById(R.id.head_view_pager_container)).getChildAt(0);
        // A count of 1 means the carousel's adapter holds only column 0's first image.
        assertEquals(1, carousel.getAdapter().getCount());
        assertTrue(carousel.getHeight() > 0);

        AdapterView<?> list = (AdapterView<?>) lanmu.findViewById(R.id.lanmu_detail_xlistview);
        // Row 2 is turned into a child index the same way tap() does it. Clicking its star twice
        // should add VS06 to the collection table and then remove it.
        View star = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.video_collection_imageview);
        star.performClick();
        DianboCollectionDao collection = new DianboCollectionDao(main);
        assertTrue(collection.hasInfo("VS06"));
        star.performClick();
        assertFalse(collection.hasInfo("VS06"));
        collection.close();

        // The wch extra joins its parts with "~": the column's name, then the list it came from,
        // then the set's name.
        Intent play = tap(list, 3);
        assertOpens(VodPlayActivity.class, play);
        assertEquals("VS07", play.getStringExtra("vsetid"));
        assertEquals("栏目~人文~列表~百工 片段", play.getStringExtra("wch"));
        assertEquals("ad_lanmu", play.getStringExtra("adid"));
    }

    @Test
    public void anotherColumnTurnsItsWholeCarouselWithDotsAndAPullFetchesItAgain() throws Exception {
        View lanmu = tab(R.id.rbLanmuPage, "lanmu");
        AdapterView<?> strip = (AdapterView<?>) lanmu.findViewById(R.id.lanmu_filter_head_list_view);
        // Picking strip item 1 should load that column's sets. The item id is passed as 1.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        Screens.settle(1500);
        assertTrue(Screens.texts(lanmu).contains("山川 第1集"));
        ViewPager carousel = (ViewPager) ((ViewGroup) lanmu.findViewById(R.id.head_view_pager_container)).getChildAt(0);
        LinearLayout dots = (LinearLayout) lanmu.findViewById(R.id.dots_linear_layout);
        assertEquals(2, carousel.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(chosen(dots, 0) && !chosen(dots, 1));
        // It turns by itself after 4 s and its dot follows.
        for (int i = 0; i < 20 && carousel.getCurrentItem() == 0; i++) {
            // At most 20 waits of 500 ms, so the cap is 10 s. The loop ends as soon as the
            // carousel has turned, which should happen after about 4 s.
            Screens.settle(500);
        }
        assertEquals(1, carousel.getCurrentItem());
        assertTrue(chosen(dots, 1) && !chosen(dots, 0));

        // The bean held for column 1 is compared by identity. A pull that fetched the data again
        // replaces the object.
        Object before = main.getLanmuDetailBean(1);
        pull(lanmu.findViewById(R.id.lanmu_detail_xlistview));
        assertNotSame(before, main.getLanmuDetailBean(1));
        // The carousel is built again in place of the old one, not stacked under it.
        assertEquals(1, ((ViewGroup) lanmu.findViewById(R.id.head_view_pager_container)).getChildCount());
        // Rebuilding keeps one dot per carousel page, 2 here, rather than adding a new set of dots
        // to the old ones.
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void aFilterChoiceSearchesTheColumnSetsAndOpensOne() throws Exception {
        View lanmu = tab(R.id.rbLanmuPage, "lanmu");
        lanmu.findViewById(R.id.all_filter_head_text_view).performClick();
        Screens.settle(1500);
        assertEquals(View.VISIBLE, lanmu.findViewById(R.id.filter_container_linear_layout).getVisibility());
        // The panel opens on "全部" in every row, which lists every column set, each once.
        AdapterView<?> found = (AdapterView<?>) lanmu.findViewById(R.id.search_detail_xlistview);
        List<String> all = Screens.texts(found);
        // A frequency of exactly 1 catches a set that is listed twice when it belongs to more than
        // one filter value.
        assertEquals(all.toString(), 1, Collections.frequency(all, "山川"));
        assertEquals(all.toString(), 1, Collections.frequency(all, "百工 片段"));

        // Row 0 (类型) offers each fl value of the column sets; 自然 is only 山川's.
        AdapterView<?> kinds = (AdapterView<?>) ((AdapterView<?>) lanmu.findViewById(R.id.type_filter_my_list_view))
                .getChildAt(0).findViewById(R.id.filter_list_view);
        // Position 1 is the first value after "全部", which per the comment above is 自然.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        Screens.settle(1500);
        List<String> some = Screens.texts(found);
        assertTrue(some.toString(), some.contains("山川") && !some.contains("百工"));

        // Position 1 of the filtered list is expected to be 山川, whose set id is VS05.
        Intent play = tap(found, 1);
        assertOpens(VodPlayActivity.class, play);
        assertEquals("VS05", play.getStringExtra("vsetid"));
        assertEquals("栏目~人文~筛选~山川", play.getStringExtra("wch"));
    }

    @Test
    public void theVodSearchPagesItsHitsAndOpensThem() throws Exception {
        tab(R.id.rbVodPage, "vod").findViewById(R.id.search_image_button).performClick();
        View popup = popup();
        // "第" is in 21 episode titles and no set name: no set grid, 20 videos, then the last one.
        search(popup, "第");
        List<String> shown = Screens.texts(popup);
        assertTrue(shown.toString(), shown.contains("视频（21）"));
        assertEquals(View.GONE, popup.findViewById(R.id.tvResultVideosCount).getVisibility());
        AdapterView<?> videos = (AdapterView<?>) popup.findViewById(R.id.lvSearchVideoList);
        // The footer tap fetches the next page. With 21 hits and 20 per page, that adds exactly
        // one row, and the footer then stops taking clicks.
        int rows = videos.getCount();
        popup.findViewById(R.id.xlistview_footer_content).performClick();
        Screens.settle(1500);
        assertEquals(rows + 1, videos.getCount());
        assertFalse(popup.findViewById(R.id.xlistview_footer_content).isClickable());

        // Tapping a row from the video hit list opens the player on that one video: pid carries
        // the video id and singleVideo is true.
        Intent play = tap(videos, 2);
        assertOpens(VodPlayActivity.class, play);
        assertEquals("V0101", play.getStringExtra("pid"));
        assertTrue(play.getBooleanExtra("singleVideo", false));

        // A second search in the same popup replaces the earlier results. Here it matches one set,
        // so the set grid is shown.
        search(popup, "百工 片段");
        assertTrue(Screens.texts(popup).contains("视频集（1）"));
        play = tap((AdapterView<?>) popup.findViewById(R.id.mgvResultVideos), 0);
        assertEquals("VS07", play.getStringExtra("vsetid"));
        assertEquals("百工 片段", play.getStringExtra("tag"));
    }

    @Test
    public void aVodSearchWithoutHitsRecommendsAndCancelGoesBackThenCloses() throws Exception {
        tab(R.id.rbVodPage, "vod").findViewById(R.id.search_image_button).performClick();
        View popup = popup();
        // A keyword with no hits makes the popup show the recommendation list in place of results.
        search(popup, "无此片");
        // search.json's picks: sets, live channels, hot videos.
        List<String> shown = Screens.texts(popup.findViewById(R.id.search_recommend_x_list_view));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("长河", "综合频道", "山川 第1集")));
        AdapterView<?> picks = (AdapterView<?>) popup.findViewById(R.id.search_recommend_x_list_view);
        // Position 2 of the recommendations is a live channel, so the tap starts LivePlayActivity.
        Intent live = tap(picks, 2);
        assertOpens(LivePlayActivity.class, live);
        assertEquals("综合频道", live.getStringExtra("channelTitle"));

        // Close only clears the input. The first cancel goes back to the first view and hides the
        // recommendations, and only the second cancel dismisses the popup.
        popup.findViewById(R.id.btnSearchClose).performClick();
        assertEquals("", ((EditText) popup.findViewById(R.id.etInput)).getText().toString());
        popup.findViewById(R.id.btnSearchCancel).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.svFirstView).getVisibility());
        assertEquals(View.GONE, picks.getVisibility());
        popup.findViewById(R.id.btnSearchCancel).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theColumnSearchKeepsEachModesHistoryWhoseRowsDeleteOneByOne() throws Exception {
        tab(R.id.rbLanmuPage, "lanmu").findViewById(R.id.search_image_button).performClick();
        View popup = popup();
        // A search started from the columns tab lists matching channels. Both this keyword and the
        // no-hit one below are stored under SEARCH_BY_CHANNEL.
        search(popup, "综合");
        Intent live = tap((AdapterView<?>) popup.findViewById(R.id.lvSearchChannelList), 0);
        assertOpens(LivePlayActivity.class, live);
        assertEquals("综合频道", live.getStringExtra("channelTitle"));
        search(popup, "无此台");
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tvNoResult).getVisibility());

        // btnByContent switches the popup to content mode, whose history is kept apart from the
        // channel mode's.
        popup.findViewById(R.id.btnByContent).performClick();
        for (String keyword : new String[] {"长河", "城南", "海港", "百工 片段"}) {
            search(popup, keyword);
        }
        assertTrue(Screens.texts(popup).contains("百工 片段 陶艺"));
        popup.findViewById(R.id.btnSearchCancel).performClick();
        // Newest first, three until more is asked for.
        AdapterView<?> history = (AdapterView<?>) popup.findViewById(R.id.lvSearchHistory);
        // The history lists the newest keyword first and shows three rows until btnMoreHistory is
        // tapped. That tap reveals all four and hides the button.
        assertEquals(java.util.Arrays.asList("百工 片段", "海港", "城南"), Screens.texts(history));
        popup.findViewById(R.id.btnMoreHistory).performClick();
        Screens.settle(200);
        assertEquals(4, history.getCount());
        assertEquals(View.GONE, popup.findViewById(R.id.btnMoreHistory).getVisibility());

        // Child 1 is 海港. Its row is removed from the list and from the table, and 600 ms lets the
        // list update.
        history.getChildAt(1).findViewById(R.id.ivHisDel).performClick();
        Screens.settle(600);
        assertEquals(java.util.Arrays.asList("百工 片段", "城南", "长河"), Screens.texts(history));
        SearchHisDao dao = new SearchHisDao(main);
        assertEquals(java.util.Arrays.asList("百工 片段", "城南", "长河"), dao.queryInfos(SearchPopupwindow.SEARCH_BY_CONTENT));
        // The channel-mode history is untouched by the deletion and keeps its two keywords, newest
        // first.
        assertEquals(java.util.Arrays.asList("无此台", "综合"), dao.queryInfos(SearchPopupwindow.SEARCH_BY_CHANNEL));
        dao.close();
    }
}
