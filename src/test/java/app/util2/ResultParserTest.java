/*
 * Checks ResultParser on raw response strings: only resultCode 0000 counts as success, and an
 * unparsable body or null gives failure rather than an exception. The message is resultMsg, or an
 * empty string when that field is absent.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {
    @Test
    public void onlyResultCode0000IsSuccess() {
        assertTrue(ResultParser.isSuccess("{\"resultCode\":\"0000\",\"resultMsg\":\"ok\"}"));
        assertFalse(ResultParser.isSuccess("{\"resultCode\":\"1002\",\"resultMsg\":\"未登录\"}"));
        assertFalse(ResultParser.isSuccess("not json"));
        assertFalse(ResultParser.isSuccess(null));
    }

    @Test
    public void messageIsResultMsgOrEmpty() {
        assertEquals("余额不足", ResultParser.getResultMessage("{\"resultCode\":\"1\",\"resultMsg\":\"余额不足\"}"));
        assertEquals("", ResultParser.getResultMessage("{\"resultCode\":\"1\"}"));
    }
}
