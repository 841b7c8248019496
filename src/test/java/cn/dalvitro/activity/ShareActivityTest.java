/*
 * Opens ShareActivity with a fixed live-channel intent and checks the drafted post, the length
 * limit and the hand-off to sign-in. open sets every extra the screen reads, so the tests differ
 * only in the share type. The 140-character limit drives both the label showing characters left
 * and the refusal to send.
 */
package cn.dalvitro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dalvitro.R;
import cn.dalvitro.weibo.AuthorActivity;
import cn.dalvitro.weibo.TencentWeibo;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * With islive true, the draft names the channel and the programme joined as
     * title_playingtitle, followed by the link.
     */
    private static ShareActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", "CH1");
        intent.putExtra("islive", true);
        intent.putExtra("playingtitle", "News");
        intent.putExtra("playUrl", "http://tv.media.example/c1");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void thePostNamesTheLiveProgrammeAndTheLinkAndCountsWhatIsLeft() {
        ShareActivity share = open(ShareActivity.SINA);
        String text = ((EditText) share.findViewById(R.id.share_edit_text)).getText().toString();
        assertEquals(share.getString(R.string.share_content_hit) + "CH1_News http://tv.media.example/c1", text);
        // The counter shows the characters left: 140 minus the draft's length, with the link
        // included.
        assertEquals(String.valueOf(140 - text.length()),
                ((TextView) share.findViewById(R.id.share_count_text_view)).getText().toString());
    }

    @Test
    public void aPostOverTheLimitIsRefused() {
        ShareActivity share = open(ShareActivity.SINA);
        ((EditText) share.findViewById(R.id.share_edit_text)).setText(new String(new char[141]).replace('\0', 'x'));
        share.findViewById(R.id.btnTopOption).performClick();
        assertEquals(share.getString(R.string.share_too_long), ShadowToast.getTextOfLatestToast());
        // A refused post starts no activity.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void withoutATokenSendingOpensTheSignIn() {
        // Logging out first clears any token left by an earlier test, so sending takes the
        // no-token branch.
        TencentWeibo.logout(RuntimeEnvironment.getApplication());
        ShareActivity share = open(ShareActivity.TENGXUNWEIBO);
        share.findViewById(R.id.btnTopOption).performClick();
        // The sign-in screen is started for a result, not as a plain start.
        assertEquals(AuthorActivity.class.getName(),
                shadowOf(share).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
