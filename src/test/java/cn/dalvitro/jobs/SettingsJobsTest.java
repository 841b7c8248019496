/*
 * Drives the app through Robolectric from LogoActivity to the my tab, then into the settings
 * screen and the screens it opens. Each test checks what those screens store in shared
 * preferences, post to the StubServer or show. Every test reaches its screen the same way: setUp
 * starts the StubServer, registers the main service and marks the guide as seen. myTab then builds
 * LogoActivity and opens whatever it starts, and tap clicks a row and opens the next started
 * intent. Screens.settle lets queued work run between steps, and the main field is the one piece
 * of state the helpers share.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.my.AboutActivity;
import cn.dalvitro.activity.my.ChangeSkinActivity;
import cn.dalvitro.activity.my.FeedbackActivity;
import cn.dalvitro.activity.my.HelpActivity;
import cn.dalvitro.activity.my.HelpListActivity;
import cn.dalvitro.activity.my.RecommendActivity;
import cn.dalvitro.activity.my.SettingActivity;
import cn.dalvitro.bitmap.FinalBitmap;
import cn.dalvitro.utils.HttpTools;
import stub.StubServer;

/**
 * Settings, feedback, help, about, skins and app recommendations, each reached from the start
 * (LogoActivity, the main screen, the my tab) on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Set only by myTab. Tests that tap rows on the my tab again after leaving it read this field,
     * so myTab must have run first in those tests.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The server must be up before LogoActivity is built, since the start screen and the tabs
        // load their content from it.
        StubServer.start();
        Screens.registerMainService();
        // Writing first_start as false in the guide preferences makes every run start as if the
        // app had been opened before.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", Context.MODE_PRIVATE)
                .edit().putBoolean("first_start", false).commit();
    }

    /** From the start to the my tab. */
    private Activity myTab() throws Exception {
        // setup runs the full create, start and resume cycle. The activity object itself is
        // dropped: only the intent it starts is needed.
        Robolectric.buildActivity(LogoActivity.class).setup();
        // Waits up to ten seconds for LogoActivity to start its next screen, then opens that
        // screen as the main one.
        main = Screens.open(Screens.nextStarted(10000));
        // Lets the main screen load before the tab click, so the my tab's rows exist when it is
        // selected.
        Screens.settle(900);
        main.findViewById(R.id.rbMyPage).performClick();
        Screens.settle(300);
        return main;
    }

    /** Taps a row and opens the screen it starts. */
    private static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Three seconds covers screens that start their next activity from queued work rather than
        // directly in the click.
        Intent next = Screens.nextStarted(3000);
        // A null here means the row started nothing, which is reported with this message.
        assertNotNull("nothing started", next);
        return Screens.open(next);
    }

    /**
     * Each call goes through the whole start again, so a test that needs settings pays for one
     * full launch.
     */
    private Activity settings() throws Exception {
        return tap(myTab(), R.id.my_setting);
    }

    private static SharedPreferences settingPrefs() {
        // The switches live in their own preferences file, not the default one, and are stored as
        // strings such as "1" rather than booleans.
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting_on_off", Context.MODE_PRIVATE);
    }

    /**
     * Builds a right fling by hand: a down, a move and an up at one height, 290 pixels apart in x,
     * within 100 ms. The caller chooses y so the gesture starts over the title bar.
     */
    private static void flingRight(Activity screen, float y) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, y, 0));
    }

    // ---- settings

    @Test
    public void settingsStoreTheSwitchesOpenTheirRowsAndCloseOnARightFling() throws Exception {
        Activity settings = settings();
        assertEquals(SettingActivity.class, settings.getClass());
        // Checked turns continuous play off: the VOD player plays on while the value is "0" or missing.
        ((CheckBox) settings.findViewById(R.id.cbAutoPlay)).performClick();
        ((CheckBox) settings.findViewById(R.id.cbShare)).performClick();
        ((CheckBox) settings.findViewById(R.id.cbTuiSong)).performClick();
        // One click on each unchecked box stores "1" under its key.
        assertEquals("1", settingPrefs().getString("autoplay_on_off", null));
        assertEquals("1", settingPrefs().getString("share_on_off", null));
        assertEquals("1", settingPrefs().getString("tuisong_on_off", null));
        // tap opens each screen but leaves settings as the object being clicked, so the rows can
        // be tapped one after another from the same settings activity.
        assertEquals(FeedbackActivity.class, tap(settings, R.id.user_feedback_linear_layout).getClass());
        assertEquals(ChangeSkinActivity.class, tap(settings, R.id.change_skin).getClass());
        assertEquals(HelpActivity.class, tap(settings, R.id.help_of_setting).getClass());
        assertEquals(AboutActivity.class, tap(settings, R.id.about_linear_layout).getClass());

        // A fling across the title bar reaches the screen and closes it.
        View title = settings.findViewById(R.id.tvTitle);
        // getLocationInWindow fills x then y. The fling's height is the title's top, at[1], plus
        // half its height, which is its vertical middle.
        int[] at = new int[2];
        title.getLocationInWindow(at);
        flingRight(settings, at[1] + title.getHeight() / 2f);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchingTheLanguageStoresItAndRestartsTheApp() throws Exception {
        Activity settings = settings();
        ((CheckBox) settings.findViewById(R.id.setting_language)).performClick();
        assertEquals("1", settingPrefs().getString("locale_on_off", null));
        assertTrue(settings.isFinishing());
        // The restart is the next started intent, and one second is enough because it is started
        // from the click itself.
        Intent restart = Screens.nextStarted(1000);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The ex_page extra "more" asks the restarted main screen to return to this tab.
        assertEquals("more", restart.getStringExtra("ex_page"));
    }

    @Test
    public void aStoredTraditionalChoiceShowsFromTheStartAndAVisitKeepsIt() throws Exception {
        // Stored before the start so every screen is built with the traditional choice from the
        // first one onwards.
        settingPrefs().edit().putString("locale_on_off", "1").commit();
        myTab();
        // The app's own labels, in traditional characters.
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("設置"));
        Activity settings = tap(main, R.id.my_setting);
        assertTrue(Screens.texts(settings.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("意見反饋", "繁體中文")));
        // With the choice already stored, opening settings shows the box as checked without
        // counting as a switch.
        assertTrue(((CheckBox) settings.findViewById(R.id.setting_language)).isChecked());
        // No finish and nothing started within 300 ms: a visit alone does not restart the app.
        assertFalse(settings.isFinishing());
        assertNull(Screens.nextStarted(300));

        Screens.settle(600);
        // The live tab's section names come from the server, so this checks that server text is
        // shown in traditional characters too, not only the app's own resources.
        main.findViewById(R.id.rbLivePage).performClick();
        Screens.settle(600);
        // The live sections from the stand-in, in traditional characters.
        List<String> shown = Screens.texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("央視") && shown.contains("衛視"));
    }

    @Test
    public void aNewerServerVersionIsOfferedAndItsPageOpened() throws Exception {
        Activity settings = settings();
        // stubs/data/version.json names version 2; the app is version 1.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_logo).getVisibility());
        settings.findViewById(R.id.update_of_setting).performClick();
        Screens.settle(600);
        // getLatestAlertDialog returns the last alert shown. The message must carry the update
        // notes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("播放更流畅"));
        // The positive button hands the download link to the system as an ACTION_VIEW intent
        // rather than fetching the file in the app.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = Screens.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.portal.example/app/download.apk", view.getDataString());
    }

    @Test
    public void theSameVersionAsTheServersIsUpToDate() throws Exception {
        myTab();
        // Set after myTab, so it overwrites the version fetched during the start. Settings then
        // compares two equal versions.
        MainApplication.setServerVersion(MainApplication.getLocalVersion());
        Activity settings = tap(main, R.id.my_setting);
        assertEquals(View.GONE, settings.findViewById(R.id.new_version_logo).getVisibility());
        settings.findViewById(R.id.update_of_setting).performClick();
        Screens.settle(600);
        // Equal versions give the no-need toast and no alert, which the next assertion checks.
        assertEquals(settings.getString(R.string.dialog_update_no_need), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theCacheSizeIsTheImageCachesAndClearingEmptiesItOnceConfirmed() throws Exception {
        // An image of 1.5M alone in the image cache's own directory (the loader is made once per
        // process; the directory outlives it).
        FinalBitmap loader = FinalBitmap.create(RuntimeEnvironment.getApplication());
        // Clearing first leaves the one test file as the cache's only content, so the size shown
        // is exact.
        loader.clearDiskCache();
        // cacheDir is private and read by reflection, so this test depends on that field name in
        // FinalBitmap.
        java.lang.reflect.Field dir = FinalBitmap.class.getDeclaredField("cacheDir");
        dir.setAccessible(true);
        File image = new File((File) dir.get(loader), "cached");
        image.getParentFile().mkdirs();
        // 3 << 19 is 3 × 524288 = 1572864 bytes, and 1572864 / 1048576 = 1.5, which the screen
        // shows as "1.5M".
        java.nio.file.Files.write(image.toPath(), new byte[3 << 19]);
        // Settings is opened only after the file exists, and the settle lets it measure the cache
        // before the label is read.
        Activity settings = settings();
        Screens.settle(300);
        assertEquals("1.5M", ((TextView) settings.findViewById(R.id.dispaly_cache_size_text_view)).getText().toString());
        settings.findViewById(R.id.cache_display_linear_layout).performClick();
        Screens.settle(600);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.clear_cache_msg),
                ((TextView) confirm.findViewById(R.id.delete_commit_title_text_view)).getText().toString());
        // Cancel closes the confirmation and deletes nothing, so the file must still be there.
        confirm.findViewById(R.id.delete_commit_cancel_button).performClick();
        assertTrue(image.exists());

        settings.findViewById(R.id.cache_display_linear_layout).performClick();
        Screens.settle(600);
        // Each click on the row shows a fresh dialog. Confirming empties the cache and the label
        // is redrawn as "0M".
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_commit_certain_button).performClick();
        Screens.settle(500);
        assertFalse(image.exists());
        assertEquals("0M", ((TextView) settings.findViewById(R.id.dispaly_cache_size_text_view)).getText().toString());
    }

    // ---- feedback

    private static JSONArray feedbackKept() throws Exception {
        // Reads back from the StubServer, at ConfigArea's newfb_up path, the list of feedback
        // posts it has kept. The tests compare its length before and after to see whether a post
        // arrived.
        return new JSONObject(HttpTools.get(stub.ConfigArea.paths().get("newfb_up"))).getJSONArray("data");
    }

    private Activity feedback() throws Exception {
        // Feedback is opened from settings, and 800 ms lets the question types load into the grid.
        Activity feedback = tap(settings(), R.id.user_feedback_linear_layout);
        Screens.settle(800);
        return feedback;
    }

    private static void write(Activity feedback, String content, String phone, String email) {
        ((EditText) feedback.findViewById(R.id.suggest_edit_text)).setText(content);
        ((EditText) feedback.findViewById(R.id.phone_edit_text)).setText(phone);
        ((EditText) feedback.findViewById(R.id.email_edit_text)).setText(email);
        // btnTopOption is the send button. The content, phone and email are checked in the click,
        // so a refusal toast is there at once, without settling.
        feedback.findViewById(R.id.btnTopOption).performClick();
    }

    @Test
    public void feedbackWithItsTypeIsPostedAndTheScreenCloses() throws Exception {
        Activity feedback = feedback();
        GridView types = (GridView) feedback.findViewById(R.id.question_my_grid_view);
        // Four question types come from the server.
        assertEquals(4, types.getAdapter().getCount());
        // Clicking grid position 2 is posted as typeid[] "3", so positions count from 0 and the
        // posted ids from 1.
        types.performItemClick(types.getChildAt(2), 2, 2);
        // Counted after choosing the type but before sending, so an increase of one is exactly
        // this post.
        int before = feedbackKept().length();

        write(feedback, "希望能增加更多的体育直播频道", "13800000000", "");
        Screens.settle(1000);
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        JSONArray kept = feedbackKept();
        assertEquals(before + 1, kept.length());
        // The newest kept post is the last element of the array.
        JSONObject post = kept.getJSONObject(kept.length() - 1);
        assertEquals("3", post.getString("typeid[]"));
        assertEquals("13800000000", post.getString("tel"));
        assertEquals("2", post.getString("source"));
    }

    @Test
    public void feedbackTooShortOrWithoutAContactIsRefusedBeforeSending() throws Exception {
        Activity feedback = feedback();
        int before = feedbackKept().length();
        // Three characters are under the minimum length, so the advice toast shows. The next try
        // has a long enough text but no phone or email, and is refused for lack of a contact.
        write(feedback, "太卡了", "13800000000", "");
        assertEquals(feedback.getString(R.string.advice_requist), ShadowToast.getTextOfLatestToast());
        write(feedback, "希望能增加更多的体育直播频道", "", "");
        assertEquals(feedback.getString(R.string.phone_email_empty), ShadowToast.getTextOfLatestToast());
        Screens.settle(500);
        // Neither attempt reached the server: the kept count is unchanged after settling.
        assertEquals(before, feedbackKept().length());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackTheServerRefusesShowsItsReasonAndStays() throws Exception {
        Activity feedback = feedback();
        // Ten UTF-16 units pass the screen's count, but they are five characters to the server.
        write(feedback, "\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00\uD83D\uDE00", "", "a@b.example");
        Screens.settle(1000);
        // The toast carries the server's own refusal text, and the screen stays open for another
        // try.
        assertEquals("反馈内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    // ---- help

    @Test
    public void helpListsTheSectionsAndARowOpensItsPage() throws Exception {
        Activity help = tap(settings(), R.id.help_of_setting);
        Screens.settle(800);
        // Texts are read from the list only, so titles elsewhere on the screen do not affect the
        // order check.
        List<String> shown = Screens.texts(help.findViewById(R.id.listview_help));
        // Each section title must come before its questions in the list's text order.
        assertTrue(shown.toString(), shown.indexOf("播放") < shown.indexOf("视频播放卡顿怎么办？")
                && shown.indexOf("账号") < shown.indexOf("忘记密码怎么办？"));
        ListView list = (ListView) help.findViewById(R.id.listview_help);

        // The list's pull header takes position 0: 1 is the first title, which opens nothing.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // A tap, even on a title, holds further taps off for two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After the 2.1 s wait, the title tap has still started nothing.
        assertNull(Screens.nextStarted(100));

        // Position 5: the second section's first question.
        list.performItemClick(list.getChildAt(5), 5, 5);
        // The second section's first question starts HelpListActivity within two seconds.
        Intent page = Screens.nextStarted(2000);
        assertEquals(HelpListActivity.class.getName(), page.getComponent().getClassName());
        // The page URL swaps faq.json in faq_url for page/account and adds the question's order.
        // For this first question of the account section that gives "?order=1".
        assertEquals(stub.ConfigArea.paths().get("faq_url").replace("faq.json", "page/account") + "?order=1",
                page.getStringExtra("pageUrl"));
        Activity web = Screens.open(page);
        // The help screen adds its WebView into flWebviewHelp, so it is the frame's first child.
        WebView view = (WebView) ((FrameLayout) web.findViewById(R.id.flWebviewHelp)).getChildAt(0);
        assertEquals(page.getStringExtra("pageUrl"), shadowOf(view).getLastLoadedUrl());
        // Fetching the same URL from the StubServer confirms that this page holds the answer text.
        assertTrue(HttpTools.get(page.getStringExtra("pageUrl")).contains("找回密码"));
    }

    // ---- about, skins, recommendations

    @Test
    public void aboutSkinsAndRecommendationsOpenAndShowTheirContent() throws Exception {
        Activity settings = settings();
        Activity about = tap(settings, R.id.about_linear_layout);
        // The about text is a single view holding the name, a newline and the version.
        assertTrue(Screens.texts(about.getWindow().getDecorView()).contains("Dalvitro\n版本 1.0"));

        Activity skins = tap(settings, R.id.change_skin);
        // With no stored skin, black is the checked one.
        assertTrue(((CheckBox) skins.findViewById(R.id.cbSkin_black)).isChecked());
        skins.findViewById(R.id.cbSkin_blue).performClick();
        // The choice is stored under StyleKey in the default preferences as a style resource id.
        assertEquals(R.style.ResourceStyle_Blue,
                PreferenceManager.getDefaultSharedPreferences(skins).getInt("StyleKey", 0));
        assertTrue(((CheckBox) skins.findViewById(R.id.cbSkin_blue)).isChecked());
        // The boxes act as one choice: checking blue unchecks black.
        assertFalse(((CheckBox) skins.findViewById(R.id.cbSkin_black)).isChecked());

        // main still holds the my tab beneath the other screens, so its recommend row can be
        // clicked directly.
        Activity recommend = tap(main, R.id.my_recommend);
        assertEquals(RecommendActivity.class, recommend.getClass());
        Screens.settle(300);
        List<String> shown = Screens.texts(recommend.getWindow().getDecorView());
        // When the server lists no apps, the screen shows its heading and the empty message.
        assertTrue(shown.toString(), shown.contains("精品应用") && shown.contains("暂无推荐"));
    }
}
