package com.valrero.waimaotong.module.module_email.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView-to-Java message bridge. What the page gets (injected on every load of a page from the
 * first loaded page's origin, in onPageFinished):
 *
 * <pre>
 * document.addEventListener('WebViewJavascriptBridgeReady', function (e) {
 *     var bridge = window.WebViewJavascriptBridge;        // also e.bridge
 *     bridge.init(function (data, respond) {...});         // gets Java's send(data, callback)
 *     bridge.registerHandler('testJavascriptHandler', function (data, respond) {...});
 *     bridge.callHandler('loadAttachment', {name: .., link: .., size: ..}, function (response) {...});
 *     bridge.send(data, function (response) {...});        // to the Java default handler
 * });
 * </pre>
 *
 * The ready event fires while the bridge is injected, that is after the page's own scripts ran,
 * so a page registers its handlers in that listener. Java's callHandler/send before the page
 * finished loading are queued and delivered right after the ready event. Data crosses as JSON:
 * a Java String arrives as a JS string (e.g. the mail in EmailsDetailsActivityWeb is JSON text:
 * JSON.parse it), an org.json object as a JS object; page objects reach Java handlers as
 * org.json.JSONObject (toString() is the JSON text). respond(value) answers the caller's callback.
 * Messages from the page go through the "WVJBInterface" JavaScript interface and are handled on
 * the main thread.
 */
public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    private static final String TAG = "WVJBWebViewClient";
    private static final String INTERFACE = "WVJBInterface";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function post(m,cb){if(cb){var id='js_cb_'+(++uid);callbacks[id]=cb;m.callbackId=id;}"
            + INTERFACE + ".send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "_handleMessageFromJava:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "var respond=function(r){if(m.callbackId)post({responseId:m.callbackId,responseData:r});};"
            + "if(h)h(m.data,respond);else console.log('WebViewJavascriptBridge: no handler for '+json);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    protected WebView webView;
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /** Messages to the page before its first load finished; null afterwards. */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    private long uniqueId = 0;
    /** Origin of the first page that finished loading; only its pages get the bridge. */
    private String pageOrigin;
    /** Origin of the page now loading or shown. */
    private String currentOrigin;
    private boolean logging = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** messageHandler gets the page's send(data, callback) messages. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageOrigin != null && pageOrigin.equals(currentOrigin)) {
                            handleMessageFromJs(message);
                        }
                    }
                });
            }
        }, INTERFACE);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /** To the page's default handler (bridge.init). */
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    /** To the handler the page registered under handlerName. */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        String callbackId = null;
        if (responseCallback != null) {
            callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        queueMessage(message("data", data, "callbackId", callbackId, "handlerName", handlerName));
    }

    private static JSONObject message(Object... keysAndValues) {
        JSONObject message = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    private void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        log("send", message.toString());
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava("
                + JSONObject.quote(message.toString()) + ");", null);
    }

    /** A message from the page: either the answer to a Java call, or a call to a Java handler. */
    private void handleMessageFromJs(String json) {
        log("receive", json);
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                WVJBResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            WVJBHandler handler = message.has("handlerName")
                    ? messageHandlers.get(message.getString("handlerName")) : messageHandler;
            if (handler == null) {
                Log.e(TAG, "no handler for message from JS: " + json);
                return;
            }
            handler.request(message.opt("data"), new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    if (callbackId != null) {
                        queueMessage(message("responseId", callbackId, "responseData", data));
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "bad message from JS: " + json, e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentOrigin = originOf(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        currentOrigin = originOf(url);
        if (pageOrigin == null) {
            pageOrigin = currentOrigin;
        }
        if (!pageOrigin.equals(currentOrigin)) {
            return;
        }
        view.evaluateJavascript(BRIDGE_JS, null);
        if (startupMessageQueue != null) {
            List<JSONObject> queue = startupMessageQueue;
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    private void log(String action, String message) {
        if (logging) {
            Log.d(TAG, action + ": " + message);
        }
    }
}
