/*
 * Drives the mail screen's JavaScript bridge client under Robolectric with a plain WebView and no
 * real page. A handler call made before load must appear in evaluated script once onPageFinished
 * runs. Messages handed to the registered WVJBInterface object must reach the named Java handler,
 * or the default handler when no handlerName is given. The shadow WebView's last evaluated script
 * is what the test reads as the client's output.
 */
package com.valrero.waimaotong.widgets2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.valrero.waimaotong.module.module_email.activity.WVJBWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The mail page's bridge: a page message reaches the registered Java handler and its answer goes back. */
@RunWith(RobolectricTestRunner.class)
public class WVJBBridgeTest {

    @Test
    public void pageCallReachesJavaHandlerAndResponseGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        final List<Object> received = new ArrayList<>();
        // The default handler prefixes its data so the last assertion can tell its entry apart
        // from the named handler's entry in the same list.
        WVJBWebViewClient client = new WVJBWebViewClient(webView, (data, callback) -> received.add("default " + data));
        client.registerHandler("loadAttachment", (data, callback) -> {
            received.add(data);
            callback.callback("saved");
        });
        webView.setWebViewClient(client);
        client.callHandler("testJavascriptHandler", "{\"subject\":\"hi\"}", null);   // queued until loaded
        client.onPageFinished(webView, "file:///android_asset/h5/email-detail.html");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("testJavascriptHandler"));

        fromPage(webView, "{\"handlerName\":\"loadAttachment\",\"data\":{\"name\":\"a.pdf\"},\"callbackId\":\"js_cb_1\"}");
        // The check goes through toString, so any data object whose text is exactly this compact
        // JSON passes.
        assertEquals("{\"name\":\"a.pdf\"}", received.get(0).toString());
        String reply = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply script must carry the page's callbackId as a responseId together with the
        // handler's answer; when the check fails, the script itself is printed as the assertion
        // message.
        assertTrue(reply, reply.contains("responseId") && reply.contains("js_cb_1") && reply.contains("saved"));

        fromPage(webView, "{\"data\":\"ping\"}");                                    // page's send()
        assertEquals("default ping", received.get(1));
    }

    /** What the injected script does: WVJBInterface.send(JSON) from the page's thread. */
    private static void fromPage(WebView webView, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("WVJBInterface");
        // Reflection lets the test call send without compiling against the interface object's
        // class. setAccessible is needed when that class is not public, because reflective calls
        // on its methods otherwise fail with an access error.
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, json);
        // Running the main looper's pending tasks lets any work that send posted to the main
        // thread finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
