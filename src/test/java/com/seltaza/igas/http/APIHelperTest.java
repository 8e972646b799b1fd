/*
 * Checks how APIHelper delivers a request's outcome to a ReqHandler: start, then success or fail
 * with the server's message, then done, all on the main thread. The cases are a wrong password, a
 * good login whose typed result exposes the meter list, and a stopped server. Recorder appends
 * each callback to the shared calls list, and waitDone waits until "done" appears, so a test reads
 * the whole sequence at once.
 */
package com.seltaza.igas.http;

import android.os.Looper;

import com.seltaza.igas.AppTest;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class APIHelperTest extends AppTest {

    /**
     * One list for all recorders; each test step clears it before the next request so the expected
     * sequences compare exactly.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records the callbacks, each with whether it ran on the main thread. */
    private abstract class Recorder<T extends Result<?, ?>> extends ReqHandler<T> {
        T result;

        private void add(String call) {
            // The suffix makes any callback run off the main looper fail the list comparison.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : "(off main)"));
        }

        @Override
        public void onStart() { add("start"); }

        /**
         * The result is kept so the test can read the parsed typed payload afterwards.
         */
        @Override
        public void onSuccess(T result) { this.result = result; add("success"); }

        @Override
        public void onFail(T result) { add("fail:" + result.getMessage()); }

        @Override
        public void onDone() { add("done"); }
    }

    private void waitDone() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("done");
            }
        });
    }

    @Test
    public void answersReachTheHandlerTypedAndInOrder() throws Exception {
        // Recorder is abstract, hence the empty anonymous body for each request.
        APIHelper.getInstance().login(new Recorder<Result<UserInfoEntity, Object>>() {
        }, "zhangsan", "wrong", AppConfigs.MERCHANT_CODE);
        waitDone();
        assertEquals(Arrays.asList("start", "fail:账号或密码错误", "done"), calls);

        calls.clear();
        Recorder<Result<UserInfoEntity, Object>> login = new Recorder<Result<UserInfoEntity, Object>>() {
        };
        APIHelper.getInstance().login(login, "zhangsan", "123456", AppConfigs.MERCHANT_CODE);
        waitDone();
        assertEquals(Arrays.asList("start", "success", "done"), calls);
        // The typed result gives the meter list straight away, with no cast or manual parsing in
        // the test.
        MeterInfoEntity meter = login.result.getResult().getMeterList().get(0);
        assertEquals("3201000001", meter.getCardNo());

        calls.clear();
        // With the server stopped, the failure still comes between start and done, carrying the
        // network error message.
        server.stop();
        APIHelper.getInstance().queryShareConfig(new Recorder<Result<String, Object>>() {
        });
        waitDone();
        assertEquals(Arrays.asList("start", "fail:网络连接失败，请检查您的网络", "done"), calls);
    }
}
