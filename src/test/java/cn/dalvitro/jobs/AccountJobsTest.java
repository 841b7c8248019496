/*
 * Drives the account screens along the app's real start path against StubServer. Before each test,
 * setUp starts the server, registers the main service and stores first_start as false. myTab then
 * goes from LogoActivity to the main screen's "my" tab, and account() opens AccActivity from there
 * with the intent the tap started. Waits poll with Screens.settle until a view or a condition
 * changes, and ten-second limits fail the test instead of hanging it. Server-side effects are
 * checked with separate DefaultHttpClient requests alongside the screens, for example reading the
 * SMS code inbox, posting the email form or logging in with new credentials.
 */
package cn.dalvitro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import cn.dalvitro.Commands;
import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.Screens;
import cn.dalvitro.activity.LogoActivity;
import cn.dalvitro.activity.my.AccActivity;
import cn.dalvitro.activity.my.EmailRegActivity;
import cn.dalvitro.activity.my.MessageRegActivity;
import cn.dalvitro.activity.my.PhoneRegActivity;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.live.LiveChannelBean;
import cn.dalvitro.beans.live.ReservationBean;
import cn.dalvitro.beans.live.player.ProgramBean;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.db.LiveChannelDao;
import cn.dalvitro.db.MyReservationDao;
import cn.dalvitro.weibo.QQZone;
import cn.dalvitro.weibo.SinaWeibo;
import stub.AccountArea;
import stub.StubServer;

/**
 * The account jobs from the start (logo, main screen, the "my" tab, its account entry) against the
 * server stand-in: log in and out, the cloud merge after a login, phone registration, the other
 * registration entries and the share bindings. The address limit on SMS codes lasts for the
 * server's life, so the registration that must get its code runs before the test that uses the
 * limit up (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This holds the controller of the last account screen opened, so the Sina test can pause and
     * resume that screen around receiveResult.
     */
    private ActivityController<AccActivity> account;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Screens.registerMainService();
        // first_start is written before LogoActivity is built, so the start path reads it as
        // false.
        context.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean("first_start", false).commit();
    }

    /** Starts the app and returns the main screen, showing the "my" tab. */
    private Activity myTab() throws Exception {
        // setup() takes LogoActivity through create, start and resume. The main screen is whatever
        // intent Screens.nextStarted returns within 10 s.
        Robolectric.buildActivity(LogoActivity.class).setup();
        Activity main = Screens.open(Screens.nextStarted(10000));
        Screens.settle(1000); // tabs switch at most once in 800 ms, the first tab included
        main.findViewById(R.id.rbMyPage).performClick();
        Screens.settle(300);
        return main;
    }

    /** Opens the account screen from the "my" tab, as a tap on its entry does. */
    private AccActivity account(Activity main) throws Exception {
        main.findViewById(R.id.my_login).performClick();
        // The component is checked before the screen is built, and the screen is built from that
        // intent so it receives the extras the tap put there.
        Intent intent = Screens.nextStarted(3000);
        assertEquals(AccActivity.class.getName(), intent.getComponent().getClassName());
        account = Robolectric.buildActivity(AccActivity.class, intent).setup();
        return account.get();
    }

    private AccActivity account() throws Exception {
        return account(myTab());
    }

    /** Taps a row of the account screen and opens the screen it starts. */
    private static Activity tap(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        // A tap is a click followed by opening the next started intent, which must come within 3
        // s.
        return Screens.open(Screens.nextStarted(3000));
    }

    private static void logIn(AccActivity screen, String name, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.etYongHU)).setText(name);
        ((EditText) screen.findViewById(R.id.etMiMa)).setText(password);
        screen.findViewById(R.id.btnDenglu).performClick();
        View progress = screen.findViewById(R.id.progress_container_linear_layout);
        // The deadline is computed once and the loop has no update clause. It settles in 100 ms
        // steps while the progress view is visible, for at most 10 s, and the view must then be
        // GONE whether the login succeeded or failed.
        for (long end = System.currentTimeMillis() + 10000; progress.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end;) {
            Screens.settle(100);
        }
        assertEquals(View.GONE, progress.getVisibility());
    }

    private SharedPreferences user() {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before the first wait, so one that already holds returns at
        // once. Each false check asserts the deadline with the given message and then settles 100
        // ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call();) {
            assertTrue(what, System.currentTimeMillis() < end);
            Screens.settle(100);
        }
    }

    // ---- log in, log out

    @Test
    public void aKnownUserLogsInAndLogsOut() throws Exception {
        AccActivity screen = account();
        logIn(screen, "viewer", "viewer123");
        // A successful login swaps the layouts and puts the nickname both on screen and in the
        // preferences. The stored user_seq_id is the one the cloud merge later uses.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logoutlayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.loginlayout).getVisibility());
        assertEquals("看客", ((TextView) screen.findViewById(R.id.userEmail)).getText().toString());
        assertEquals("看客", user().getString("nicknm", null));
        assertEquals("100001", user().getString("user_seq_id", null));
        Screens.settle(1000); // the cloud merge

        // Logout leaves nicknm and user_seq_id as empty strings rather than removing them, so the
        // asserts expect "" and not null.
        screen.findViewById(R.id.btnDengchu).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginlayout).getVisibility());
        assertEquals("", user().getString("nicknm", null));
        assertEquals("", user().getString("user_seq_id", null));
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        AccActivity screen = account();
        // With both fields empty, the click must produce no toast at all within 500 ms.
        screen.findViewById(R.id.btnDenglu).performClick();
        Screens.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The wrong password differs from the right one by one character. The toast shows the
        // server's text, the layouts stay as they were, and nicknm is never written, unlike after
        // a logout.
        logIn(screen, "viewer", "viewer12");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loginlayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.logoutlayout).getVisibility());
        assertFalse(user().contains("nicknm"));
    }

    // ---- the cloud merge after a login

    @Test
    public void aLoginMergesHistoryCollectionsAndReservationsBothWays() throws Exception {
        // In the cloud: a video the user watched elsewhere.
        HttpPost record = new HttpPost("http://history.service.example/interface/serviceformobile.php");
        // The JSON is URL-encoded by hand and then form-encoded again by UrlEncodedFormEntity. Its
        // uid 100001 is the user_seq_id that the login as "viewer" returns.
        record.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("method", "video.setVideoRecord"),
                new BasicNameValuePair("client", "6"),
                new BasicNameValuePair("data", URLEncoder.encode("{\"uid\":100001,\"vid\":\"V0102\"}", "UTF-8")))));
        assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(record).getEntity()).contains("\"0\""));
        // On the device: a channel collected and a programme reserved before the login.
        LiveChannelBean channel = new LiveChannelBean();
        channel.setChannelId("a5merge");
        channel.setTitle("A5 频道");
        channel.setP2pUrl("p2p://a5merge");
        LiveChannelDao channels = new LiveChannelDao(context);
        channels.addInfo(channel);
        channels.close();
        ProgramBean programme = new ProgramBean();
        // The start is in seconds, one day (86400 s) after now, and the programme ends 1800 s
        // later.
        long start = System.currentTimeMillis() / 1000 + 86400;
        programme.setSt(start);
        programme.setEt(start + 1800);
        programme.setT("A5 节目");
        programme.setShowTime("20:00");
        MyReservationDao reservations = new MyReservationDao(context);
        // The reservation uses the same channel id as the collected channel, so both local items
        // belong to a5merge.
        reservations.addInfo(programme, "a5merge", "http://live/a5", "p2p://a5merge", "A5 频道", "20300101", null, null);
        reservations.close();

        // The login starts the merge, and the three waits below each observe one direction of it.
        logIn(account(), "viewer", "viewer123");

        waitFor("the cloud's history reaches the device", new Callable<Boolean>() {
            public Boolean call() {
                HisRecordDao dao = new HisRecordDao(context);
                boolean found = false;
                for (HisRecordDbBean bean : dao.queryInfo()) {
                    // found is OR-ed across all rows. It becomes true once the cloud's vid V0102
                    // is present with vsetid "danshipingid".
                    found |= "V0102".equals(bean.getPid()) && "danshipingid".equals(bean.getVsetid());
                }
                dao.close();
                return found;
            }
        });
        // Each local item went up and came back down with the cloud's id.
        waitFor("the collection comes back with its cloud id", new Callable<Boolean>() {
            public Boolean call() {
                LiveChannelDao dao = new LiveChannelDao(context);
                LiveChannelBean bean = dao.getInfo("a5merge");
                dao.close();
                return bean != null && bean.getCollect_id() > 0;
            }
        });
        waitFor("the reservation comes back with its cloud id", new Callable<Boolean>() {
            public Boolean call() {
                MyReservationDao dao = new MyReservationDao(context);
                // The reservation is looked up by channel and by the start as a string, the same
                // key that DaoTest uses.
                ReservationBean bean = dao.getInfo("a5merge", String.valueOf(programme.getSt()));
                dao.close();
                return bean != null && bean.getEpg_subscribe_id() > 0 && "A5 节目".equals(bean.getTitle());
            }
        });
    }

    // ---- phone registration

    /** The captcha the screen shows, read as a person reads it: each digit against the stand-in's digit images. */
    private static String read(byte[] captcha) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(captcha));
        StringBuilder code = new StringBuilder();
        // The scan advances 16 pixels at a time while at least 20 pixels remain. For an
        // 80-pixel-wide captcha that gives x = 0, 16, 32, 48, since 64 + 20 exceeds 80.
        for (int x = 0; x + 20 <= image.getWidth(); x += 16) {
            for (char digit = '0'; digit <= '9'; digit++) {
                BufferedImage glyph = ImageIO.read(new ByteArrayInputStream(AccountArea.png(String.valueOf(digit))));
                boolean same = true;
                for (int gx = 0; gx < glyph.getWidth(); gx++) {
                    for (int gy = 0; gy < glyph.getHeight(); gy++) {
                        // Glyph pixels are compared from row 0 of the captcha. A digit is appended
                        // only on an exact match of every pixel, so a step that matches no digit
                        // adds nothing to the code.
                        same &= image.getRGB(x + gx, gy) == glyph.getRGB(gx, gy);
                    }
                }
                if (same) {
                    code.append(digit);
                }
            }
        }
        return code.toString();
    }

    private static String shownCaptcha(PhoneRegActivity screen) throws Exception {
        // mCaptchaBytes is a private field read by reflection, so renaming it in PhoneRegActivity
        // breaks every phone registration test.
        java.lang.reflect.Field bytes = PhoneRegActivity.class.getDeclaredField("mCaptchaBytes");
        bytes.setAccessible(true);
        return read((byte[]) bytes.get(screen));
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Fills in the phone and the captcha shown and asks for the SMS code. */
    private static void askForCode(PhoneRegActivity screen, String phone) throws Exception {
        type(screen, R.id.phone_edit_text, phone);
        type(screen, R.id.captcha_edit_text, shownCaptcha(screen));
        screen.findViewById(R.id.get_captcha_message_text_view).performClick();
        // The 1.5 s settle gives the request time to answer before the toast is read.
        Screens.settle(1500);
    }

    private static String get(DefaultHttpClient client, String url) throws Exception {
        HttpResponse response = client.execute(new HttpGet(url));
        // The body is decoded as UTF-8 explicitly, whatever charset the response declares.
        return new String(EntityUtils.toByteArray(response.getEntity()), "UTF-8");
    }

    @Test
    public void phoneRegistrationRegistersANewUser() throws Exception {
        PhoneRegActivity screen = (PhoneRegActivity) tap(account(), R.id.phone_register_linear_layout);
        Screens.settle(1000);
        askForCode(screen, "13912345678");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        String countdown = ((TextView) screen.findViewById(R.id.time_count_text_view)).getText().toString();
        // The countdown must be a number from 100 to 179 followed by the fixed text, which shows
        // the timer started and has not yet run far.
        assertTrue(countdown, countdown.matches("1[0-7]\\d秒后重新获取短信验证码"));

        // Every "?" in the SMS code path is replaced to reach the inbox for this mobile, so the
        // code is read from the server rather than from a phone.
        String code = get(new DefaultHttpClient(), Commands.path("smscode_url").replace("?", "/inbox?mobile=13912345678"));
        type(screen, R.id.captcha_message_edit_text, code);
        type(screen, R.id.input_password_edit_text, "pw1234");
        type(screen, R.id.reinput_password_edit_text, "pw1234");
        screen.findViewById(R.id.btnTopOption).performClick();
        Screens.settle(1000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        String login = get(new DefaultHttpClient(), Commands.path("newlogin_url") + "username=13912345678&password=pw1234");
        // A fresh login with the new phone number and password must answer errType "0", which
        // shows the account exists on the server.
        assertTrue(login, login.contains("\"errType\":\"0\""));
    }

    @Test
    public void phoneRegistrationShowsTheAddressLimitsOwnMessage() throws Exception {
        PhoneRegActivity screen = (PhoneRegActivity) tap(account(), R.id.phone_register_linear_layout);
        // Codes asked for from this address until the server refuses more.
        String answer = "";
        // Up to six rounds are made. Each uses a new client, so it has its own cookies; it fetches
        // a captcha, reads it and asks a code for 13700000000 + i. The loop stops at the first
        // "ipsendagain", and 13700000009 on the screen is a number none of the rounds used.
        for (int i = 0; i < 6 && !answer.equals("ipsendagain"); i++) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse captcha = client.execute(new HttpGet(Commands.path("verifycode_url")));
            String shown = read(EntityUtils.toByteArray(captcha.getEntity()));
            answer = get(client, Commands.path("smscode_url") + "mobile=1370000000" + i + "&verificationCode=" + shown);
        }
        assertEquals("ipsendagain", answer);
        askForCode(screen, "13700000009");
        // "ipsendagain" also ends with "sendagain": its own message shows, not the three-minute one.
        assertEquals("同一IP用户请求校验码超过5次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRegistrationSendsNothingUntilBothPasswordsAgree() throws Exception {
        PhoneRegActivity screen = (PhoneRegActivity) tap(account(), R.id.phone_register_linear_layout);
        // No captcha is typed, and the two passwords differ only in their last character.
        type(screen, R.id.phone_edit_text, "13912345670");
        type(screen, R.id.captcha_message_edit_text, "123456");
        type(screen, R.id.input_password_edit_text, "pw1234");
        type(screen, R.id.reinput_password_edit_text, "pw1235");
        screen.findViewById(R.id.btnTopOption).performClick();
        Screens.settle(1000);
        // Sent, the wrong SMS code would have been answered with a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- the other registration entries

    @Test
    public void theMessageEntryOpensItsScreenAndTheEmailPageRegistersAUserWhoThenLogsIn() throws Exception {
        AccActivity screen = account();
        // The message entry only has to open MessageRegActivity. The email entry's WebView is the
        // first child of flWebviewHelp.
        assertTrue(tap(screen, R.id.message_register_linear_layout) instanceof MessageRegActivity);
        Activity email = tap(screen, R.id.email_register_linear_layout);
        assertTrue(email instanceof EmailRegActivity);
        // The person fills in the page's form and sends it.
        String url = shadowOf((WebView) ((FrameLayout) email.findViewById(R.id.flWebviewHelp)).getChildAt(0)).getLastLoadedUrl();
        // The first form with method post on the loaded page is used. Its action is resolved
        // against the page URL, so a relative action works too.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(get(new DefaultHttpClient(), url));
        assertTrue(action.find());
        HttpPost send = new HttpPost(URI.create(url).resolve(action.group(1)));
        send.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("email", "new@mail.example"),
                new BasicNameValuePair("passWd", "mail123"), new BasicNameValuePair("nickname", "新人")), "UTF-8"));
        assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(send).getEntity(), "UTF-8").contains("注册成功"));

        // The login happens on the account screen still open from above, using the address and
        // password just registered.
        logIn(screen, "new@mail.example", "mail123");
        assertEquals("新人", ((TextView) screen.findViewById(R.id.userEmail)).getText().toString());
    }

    @Test
    public void theMessageEntryHidesWhenTheIndexSaysSo() throws Exception {
        Activity main = myTab();
        ((MainApplication) context).getPaths().put("sms_isshow", "0");
        assertEquals(View.GONE, account(main).findViewById(R.id.message_register_linear_layout).getVisibility());
    }

    // ---- share bindings

    private static boolean checked(Activity screen, int box) {
        return ((CheckBox) screen.findViewById(box)).isChecked();
    }

    @Test
    public void sinaBindsThroughItsSignInAndUnbindsAfterTheConfirm() throws Exception {
        AccActivity screen = account();
        assertFalse(checked(screen, R.id.cbSina));
        // Clicking the unchecked box starts a sign-in for a result. That screen is built from the
        // class named in the intent, with the same intent.
        screen.findViewById(R.id.cbSina).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        // The platform sends the page on to the app's address with a token.
        Screens.followRedirect(signIn);
        assertTrue(signIn.isFinishing());
        // Pausing, delivering the sign-in's result code and intent, and then resuming follows how
        // a screen gets a result back. The box is checked only after this.
        account.pause();
        shadowOf(screen).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        account.resume();
        assertTrue(checked(screen, R.id.cbSina));

        // Clicking the checked box asks for confirmation first. The positive button unbinds, and
        // readAuthor reloads the stored authorisation before isValid is checked.
        screen.findViewById(R.id.cbSina).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.sure_of_unbind_sina), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        SinaWeibo.readAuthor(context);
        assertFalse(SinaWeibo.isValid());
    }

    @Test
    public void eachBoxShowsItsOwnPlatformAndACancelledUnbindKeepsIt() throws Exception {
        // The QQZone authorisation is saved before the screen opens, and it shows only in the
        // cbRenren box.
        QQZone.saveAuthor("q1", "3600", "o1", context);
        AccActivity screen = account();
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(checked(screen, R.id.cbSina),
                checked(screen, R.id.cbWeixin), checked(screen, R.id.cbRenren)));

        screen.findViewById(R.id.cbRenren).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.sure_of_unbind_renren), shadowOf(confirm).getMessage().toString());
        // The negative button keeps the box checked and the saved QQZone authorisation valid.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle(100);
        assertTrue(checked(screen, R.id.cbRenren));
        QQZone.readAuthor(context);
        assertTrue(QQZone.isValid());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no sign-in again
    }
}
