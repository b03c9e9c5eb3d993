/*
 * Feeds raw reply strings straight into NetworkTask.handleResult for a task with request code 7.
 * It records which ErrorCallback method fired, as ok:7:body or error:7:message, so each case is a
 * single string comparison.
 */
package com.veltavel.microPos.network;

import static org.junit.Assert.assertEquals;

import com.veltavel.microPos.callback.ErrorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;

/** How NetworkTask maps what came back (or did not) onto the screen's callback. */
@RunWith(RobolectricTestRunner.class)
public class ReplyEnvelopeTest {

    private final StringBuilder seen = new StringBuilder();
    private final ErrorCallback callback = new ErrorCallback() {
        @Override
        public void requestJsonObject(String json, int requestCode) {
            seen.append("ok:").append(requestCode).append(':').append(json);
        }

        @Override
        public void Error(String message, int requestCode) {
            seen.append("error:").append(requestCode).append(':').append(message);
        }
    };

    private String handle(String reply) {
        // Cleared on each call so the string holds only one reply's outcome.
        seen.setLength(0);
        new NetworkTask(callback, 7, "x", null, null, NetworkTask.POST).handleResult(reply);
        return seen.toString();
    }

    @Test
    public void codeZeroReachesTheScreenAndOtherCodesShowTheServersMessage() {
        // A code of 0 passes the whole reply body through, not just its data field.
        assertEquals("ok:7:{\"code\":0,\"data\":1}", handle("{\"code\":0,\"data\":1}"));
        assertEquals("error:7:密码错误", handle("{\"code\":1,\"msg\":\"密码错误\"}"));
    }

    @Test
    public void transportFailuresBecomeTheirMessages() {
        assertEquals("error:7:网络异常", handle(""));
        assertEquals("error:7:网络异常", handle("Network error"));
        assertEquals("error:7:连接服务器异常", handle("Connect_server_error"));
        assertEquals("error:7:连接超时", handle("Connection_timeout"));
        // An HTML page in place of JSON is reported as an address that could not be found.
        assertEquals("error:7:访问地址找不到", handle("<html>页面不存在</html>"));
        // The HTTP client hands a timeout on inside its own exception.
        assertEquals("Connection_timeout", NetworkTask.getException(new Exception(new SocketTimeoutException("Read timed out"))));
    }
}
