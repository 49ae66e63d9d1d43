/*
 * Drives HttpLogin directly against the stub server, which it reaches through AppTest's proxy
 * settings, records whichever callback fires and asserts on it. Three cases cover a parsed
 * success, an error reply and a port where nothing listens.
 */
package com.lw.a59wrong_t.customHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.bean.LoginBean;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.utils.StringUtil;

import java.net.ServerSocket;

import org.junit.Test;

/** The request layer under every job: parameters out, the reply parsed in, failures to onFailure. */
public class HttpLayerTest extends AppTest {
    /**
     * Set by the callback; JUnit runs each test on a new instance, so both start null.
     */
    private LoginBean result;
    private Status failure;

    private void login(String password) {
        HttpLogin http = new HttpLogin();
        http.setHttpCallback(new SimpleHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                result = loginBean;
            }

            @Override
            public void onFailure(Status status) {
                failure = status;
            }
        });
        // The password is passed through enciphermentWithMD5 with StringUtil.MD5_KEY in front, for
        // the right and the wrong password alike.
        http.setParams("teacher1", StringUtil.enciphermentWithMD5(StringUtil.MD5_KEY + password), 2, 3, "", "");
        http.request();
        // Returns once either field is set, or after AppTest's timeout with both still null, so
        // the assertions then fail.
        waitFor(() -> result != null || failure != null);
    }

    @Test
    public void parametersReachTheServerAndTheReplyIsParsed() {
        login("123456");
        assertNull(failure);
        assertEquals(Status.CODE_SUCCESS, result.getCode());
        assertEquals("张老师", result.toTeacher().getReal_name());
        assertEquals(13846, result.toTeacher().getUser_id());
    }

    @Test
    public void anErrorReplyEndsInOnFailureWithTheServersStatus() {
        login("000000");
        assertNull(result);
        assertEquals("-1000", failure.getCode());
        assertEquals("密码错误", failure.getMsg());
    }

    @Test
    public void anUnreachableServerEndsInOnFailure() throws Exception {
        // Binding port 0 gets a free port; closing it before the request leaves nothing listening
        // there, so the proxied connection fails.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        login("123456");
        assertNull(result);
        assertTrue(failure != null && Status.CODE_UNKONWN_ERROR.equals(failure.getCode()));
    }
}
