package com.valrero.waimaotong;

import com.valrero.waimaotong.system.BaseApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's own BaseApplication for the tests (robolectric.properties names it), with one hook:
 * at the end of a test it lets the requests still in flight end, so their answers are dropped
 * with that test's main looper and never reach the next test.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        if (okHttpService != null) {
            AppTestSupport.awaitRequests();
        }
    }
}
