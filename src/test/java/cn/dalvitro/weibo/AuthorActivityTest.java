/*
 * Tests sign-in for the share platforms. A platform's login on a plain caller activity starts a
 * sign-in page. signIn builds that page from the started intent and drives it either through the
 * stub server's redirect or through a given redirect URL, then requires the page to have finished.
 * The tests then read stored credentials back through each platform's static readAuthor and
 * isValid, so they depend on what the sign-in itself saved.
 */
package cn.dalvitro.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.dalvitro.Screens;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {

    /**
     * Signs in from a caller and lets the sign-in page reach the given address, or (null) the one
     * the platform's page sends it on to.
     */
    private static ShadowActivity signIn(Activity caller, String redirect) throws Exception {
        // The intent that login started for a result is reused, so the page is built from exactly
        // what the caller sent.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // QQZone has its own page class; every other platform is built as AuthorActivity.
        Class<? extends AuthorActivity> screen = started.getComponent().getClassName()
                .equals(QQZoneAuthorActivity.class.getName()) ? QQZoneAuthorActivity.class : AuthorActivity.class;
        AuthorActivity page = Robolectric.buildActivity(screen, started).setup().get();
        // The page must already have loaded an authorization URL carrying redirect_uri before any
        // redirect is simulated.
        assertTrue(shadowOf(page.mWebView).getLastLoadedUrl().contains("redirect_uri="));
        if (redirect == null) {
            // The server is started only on this path, the only one that fetches the platform's
            // page and follows where it leads.
            StubServer.start();
            Screens.followRedirect(page);
        } else {
            // Hands the URL straight to the page's WebViewClient, as if the page had navigated
            // there.
            shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, redirect);
        }
        assertTrue(page.isFinishing());
        return shadowOf(page);
    }

    @Test
    public void signInKeepsTheTokenUntilItExpiresOrTheUserUnbinds() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        SinaWeibo.getInstance().login(caller);
        ShadowActivity page = signIn(caller, null);

        // 300 is the result this sign-in is expected to finish with; the QQZone sign-in expects
        // 200.
        assertEquals(300, page.getResultCode());
        // Stored by the sign-in itself, as the share popup's callers never save the result.
        SinaWeibo.readAuthor(RuntimeEnvironment.getApplication());
        // isValid reflects what readAuthor just loaded from storage.
        assertTrue(SinaWeibo.isValid());
        assertEquals(SinaWeibo.getToken(), page.getResultIntent().getStringExtra("access_token"));

        SinaWeibo.logout(caller);
        SinaWeibo.readAuthor(caller);
        assertFalse(SinaWeibo.isValid());
        // A token saved with "0" as its second value must still read as invalid.
        SinaWeibo.saveAuthor("t2", "0", caller);
        assertFalse(SinaWeibo.isValid());
    }

    @Test
    public void qqZoneSignInHandsBackTheOpenid() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        QQZone.getInstance().login(caller);
        ShadowActivity page = signIn(caller, null);

        assertEquals(200, page.getResultCode());
        assertFalse(page.getResultIntent().getStringExtra("openid").isEmpty());
        QQZone.readAuthor(caller);
        assertTrue(QQZone.isValid());
    }

    @Test
    public void aRefusedSignInCancelsAndStoresNothing() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Cleared first, so the final isValid check cannot pass on a token left in static state by
        // another test.
        TencentWeibo.logout(caller);
        TencentWeibo.getInstance().login(caller);
        // The error=access_denied redirect stands for a refusal; the page must cancel and save
        // nothing.
        ShadowActivity page = signIn(caller, TencentWeibo.REDIRECT_URL + "?error=access_denied");

        assertEquals(Activity.RESULT_CANCELED, page.getResultCode());
        TencentWeibo.readAuthor(caller);
        assertFalse(TencentWeibo.isValid());
    }
}
