/*
 * Checks two web screens. CntvRegisterActivity loads the URI from its intent and keeps followed
 * links inside its own WebView. AdActivity finishes at once when started without a link.
 */
package cn.dalvitro.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvitro.activity.AdActivity;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    @Test
    public void theScreensShowTheirPageAndKeepLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CntvRegisterActivity.class);
        intent.setData(Uri.parse("http://www.media.example/reg"));
        CntvRegisterActivity page = Robolectric.buildActivity(CntvRegisterActivity.class, intent).setup().get();
        assertEquals("http://www.media.example/reg", shadowOf(page.mWebView).getLastLoadedUrl());

        // A true result means the client handled the URL itself, and the last loaded URL shows it
        // was loaded into the same view.
        assertTrue(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "http://www.media.example/next"));
        assertEquals("http://www.media.example/next", shadowOf(page.mWebView).getLastLoadedUrl());
    }

    @Test
    public void anAdWithoutALinkClosesAtOnce() {
        // The intent carries no data, so the ad has no link to open.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)).setup().get();
        assertTrue(ad.isFinishing());
    }
}
