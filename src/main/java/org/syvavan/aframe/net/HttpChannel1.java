/*
 * Queues requests and runs them on a fixed thread pool. request() appends to a shared list and
 * submits one Executor task, and each task pops the oldest queued request. The task encodes the
 * request's parameters with encrypt(), posts them through the shared client, and stores the status
 * code and raw response bytes on the request. It then posts the request back to this Handler, so
 * handleResponse() runs on the Handler's looper thread. Because every task takes whatever is
 * oldest, a task may send a request that another call queued.
 */
package org.syvavan.aframe.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.syvavan.aframe.http.XmlToMap;
import org.syvavan.aframe.utils.Base64Util;
import org.syvavan.aframe.utils.FileUtils;
import org.syvavan.aframe.utils.MD5Util;
import org.syvavan.aframe.utils.Md5Encrypt;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 接口通讯工具(传回内容为字节数组)
 *
 */
public class HttpChannel1 extends Handler {
    /**
     * Appended to the parameter string before it is MD5-hashed into the sign field; it is public
     * and not final, so reassigning it changes every sign produced afterwards.
     */
    public static String INDENTIFY = "0123456789ABCDEF";
    /**
     * Message code that hands a finished request from a worker thread back to handleMessage.
     */
    protected static final int WHAT_RET = 1;
    /**
     * Status stored when the post throws IOException; since it is not 200, handleResponse reports
     * it through onFailure.
     */
    public static final int NET_ERROR = -1;

    /**
     * Pending requests in arrival order; touched only inside the synchronized request and
     * getRequest, which share this object's lock.
     */
    private List<HttpRequest1> reqQueue = new ArrayList<HttpRequest1>();
    private ExecutorService executors = null;
    private Context context;

    /**
     * connNumbs sets the pool size; the no-argument Handler constructor binds to the creating
     * thread's looper, so callbacks run on that thread.
     */
    public HttpChannel1(int connNumbs, Context context) {
        executors = Executors.newFixedThreadPool(connNumbs);
        this.context = context;
    }

    /**
     * Null or empty routes are dropped with no callback; each accepted request submits exactly one
     * task, so queued requests and pending tasks stay equal in number.
     */
    public synchronized void request(HttpRequest1 req) {
        if (TextUtils.isEmpty(req.getRemoteRoute())) {
            return;
        }
        reqQueue.add(req);
        executors.execute(new Executor());
    }

    protected synchronized HttpRequest1 getRequest() {
        // Removes from the head for first-in first-out order, or returns null when the list is
        // empty.
        return reqQueue.isEmpty() ? null : reqQueue.remove(0);
    }

    protected void execute() {
        HttpClient client = null;
        HttpRequest1 httpRequest = getRequest();
        if (httpRequest == null) {
            return;
        }
        client = HttpClientFactory.getHttpClient();
        // Locking the single shared client serialises every post across worker threads, so extra
        // pool threads wait here rather than sending in parallel.
        synchronized (client) {
            try {
                System.out.println("RemoteRoute = " + httpRequest.getRemoteRoute());
                String sText = encrypt(httpRequest.getRequestContent());
                StringEntity entity =  new StringEntity("sText="+sText, "UTF-8");
                entity.setContentType("application/json;charset=utf-8");
                // The encoded text is appended straight onto the route and also sent as the body,
                // so the route must already end with whatever separator precedes sText.
                HttpPost httpPost = new HttpPost(httpRequest.getRemoteRoute()+"sText="+sText);
                httpPost.setEntity(entity);
                HttpResponse response = client.execute(httpPost);
                // Any HTTP status is recorded here; only exactly 200 counts as success later.
                httpRequest.setNetStatus(response.getStatusLine().getStatusCode());
                HttpEntity responseEntity = response.getEntity();
                byte[] responseContent = null;
                if (responseEntity != null) {
                    responseContent = FileUtils.input2byte(responseEntity.getContent());
                    // consumeContent releases the connection after the bytes are read, which the
                    // one-connection client needs before the next post.
                    responseEntity.consumeContent();
                }
                httpRequest.setResponseContent(responseContent);
            } catch (IOException e) {
                httpRequest.setNetStatus(NET_ERROR);
                e.printStackTrace();
            } finally {
                // Runs even when an exception other than IOException escapes, so every dequeued
                // request is posted back; in that case netStatus may still be 0 and onFailure(0)
                // fires.
                obtainMessage(WHAT_RET, httpRequest).sendToTarget();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RET:
                HttpRequest1 request = (HttpRequest1) msg.obj;
                if (request != null) {
                    request.handleResponse();
                }
                break;

            default:
                break;
        }
    }

    public void release() {
        if (executors != null) {
            // shutdown lets already-submitted tasks finish but rejects new ones.
            executors.shutdown();
            executors = null;
        }
    }

    /**
     * Carries no request of its own; each run pulls whichever request is next in the queue.
     */
    public class Executor implements Runnable {
        @Override
        public void run() {
            execute();
        }

    }

    /**
     * 拼接参数并签名,再做 Base64 与 URL 编码
     *
     * @return
     */

    public String encrypt(Map<String, Object> paramters) {
        // The caller's map is modified in place; a null map becomes an empty one, so such requests
        // still get SYSCOD and sign.
        if (paramters == null) {
            paramters = new HashMap<String, Object>();
        }
        // With the stored login flag set, if any of un, pw or loginType is missing, all three are
        // overwritten from preferences; otherwise a supplied pw is MD5-hashed here.
        if(PreferenceHelper.readBoolean(context, "hdkj_hfc", "login_flag")) {
            if(!paramters.containsKey("un")||!paramters.containsKey("pw")||!paramters.containsKey("loginType")) {
                paramters.put("un",  PreferenceHelper.readString(context, "hdkj_hfc", "user_account"));
                paramters.put("pw",  PreferenceHelper.readString(context, "hdkj_hfc", "pwd"));
                paramters.put("loginType",  PreferenceHelper.readString(context, "hdkj_hfc", "loginType"));
            }
        } else {
            if(paramters.containsKey("pw")) {
                paramters.put("pw",  Md5Encrypt.md5(paramters.get("pw").toString()));
            }
        }
        // These three keys are hashed in either login state, so a value that is already hashed
        // gets hashed again.
        if(paramters.containsKey("paypw")) {
            paramters.put("paypw",  Md5Encrypt.md5(paramters.get("paypw").toString()));
        }

        if(paramters.containsKey("ptce")) {
            paramters.put("ptce",  Md5Encrypt.md5(paramters.get("ptce").toString()));
        }
        if(paramters.containsKey("plw")) {
            paramters.put("plw",  Md5Encrypt.md5(paramters.get("plw").toString()));
        }
        String url = toUrl(paramters);
        // Example: {a=1} plus SYSCOD gives url "a=1&SYSCOD=2204" (pairs appear in the map's
        // iteration order), and the sign is the MD5 of that url followed by INDENTIFY.
        String sign = MD5Util.getMD5Str(url + INDENTIFY);
        StringBuilder request = new StringBuilder(url.toString());
        request.append("&").append("sign").append('=').append(sign);

        // getBytes uses the platform default charset; the Base64 text then has line breaks
        // stripped and is URL-encoded, which turns +, / and = into percent escapes.
        String encoder = Base64Util.encode(request.toString().getBytes());

        try {
            encoder = filter(encoder);
            encoder = URLEncoder.encode(encoder, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoder;
    }

    /**
     * @param xml xml
     * @return Map<String, Object>
     */
    private Map<String, Object> decrypt(String xml) {
        // Wraps everything after the first '>' in an <R> element: "<?xml ...?><ROOT>..</ROOT>"
        // becomes "<?xml ...?><R><ROOT>..</ROOT></R>", and the ROOT entry of the converted map is
        // returned.
        StringBuffer sb = new StringBuffer(xml.replaceFirst(">", "><R>")).append("</R>");
        Document document = null;
        try {
            document = DocumentHelper.parseText(sb.toString());
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return (Map<String, Object>) XmlToMap.Dom2Map(document).get("ROOT");
    }

    /**
     * Keeps every character except \n and \r, in order.
     */
    private static String filter(String str) throws UnsupportedEncodingException {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch != '\n' && ch != '\r') {
                buffer.append(str.subSequence(i, i + 1));
            }
        }
        return new String(buffer.toString().getBytes(), "UTF-8");
    }

    /**
     * 参数 Map 转换成 url 参数串
     *
     * @param object
     * @return
     */
    private String toUrl(Map<String, Object> object) {
        // Writes SYSCOD into the caller's map, replacing any SYSCOD it already held.
        object.put("SYSCOD", "2204");
        if (object.isEmpty()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        object.entrySet();
        // Each pair is prefixed with &, and the first & is removed afterwards; values go in
        // through toString with no escaping, so {x=1, y=2} yields "x=1&y=2".
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            stringBuilder.append('&');
            stringBuilder.append(entry.getKey());
            stringBuilder.append('=');
            stringBuilder.append(entry.getValue());
        }
        String s = stringBuilder.toString();
        return s.replaceFirst("&", "");
    }


    /**
     * 产生一个 [0, bound) 的随机数
     *
     * @param bound
     * @return
     */
    private static int RandomNumber(int bound) {
        // bound must be positive, or nextInt throws IllegalArgumentException.
        Random random = new Random();
        return random.nextInt(bound);
    }
}
