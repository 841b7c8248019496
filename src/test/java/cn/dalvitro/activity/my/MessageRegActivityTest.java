/*
 * Checks that MessageRegActivity's send button refuses, with a toast, until the agree box is
 * ticked, and then hands the registration text to an SMS app through an ACTION_SENDTO intent. The
 * number and body come from string resources, so the test compares against the same resources
 * rather than literal text.
 */
package cn.dalvitro.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dalvitro.R;

@RunWith(RobolectricTestRunner.class)
public class MessageRegActivityTest {

    @Test
    public void theRegistrationMessageGoesOutOnlyOnceTheTermsAreAgreed() {
        MessageRegActivity screen = Robolectric.setupActivity(MessageRegActivity.class);
        screen.findViewById(R.id.message_send_button).performClick();
        assertEquals(screen.getString(R.string.message_reg_agree_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((CheckBox) screen.findViewById(R.id.agree_check_box)).setChecked(true);
        screen.findViewById(R.id.message_send_button).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: URI carries the recipient, and sms_body is the extra SMS apps read for the
        // prefilled text.
        assertEquals("smsto:" + screen.getString(R.string.message_reg_number), sms.getData().toString());
        assertEquals(screen.getString(R.string.message_reg_body), sms.getStringExtra("sms_body"));
    }
}
