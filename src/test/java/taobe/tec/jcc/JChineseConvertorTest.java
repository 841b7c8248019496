/*
 * Checks that JChineseConvertor's shared instance turns a phrase in simplified characters into its
 * traditional form.
 */
package taobe.tec.jcc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JChineseConvertorTest {

    @Test
    public void simplifiedTextBecomesTraditional() throws Exception {
        assertEquals("電視直播節目", JChineseConvertor.getInstance().s2t("电视直播节目"));
    }
}
