// Stand-in for the kosalgeek GenAsync library (not served here): posts the map as url-encoded
// form fields to the address given to execute and hands the answer's text to processFinish on
// the main thread. It takes the address as any object, so callers that hold it as a raw AsyncTask
// (whose execute then passes an Object[]) work too.
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostResponseAsyncTask extends AsyncTask<Object, Void, String> {

    private final HashMap<String, String> postData;
    private final AsyncResponse delegate;

    public PostResponseAsyncTask(Context context, AsyncResponse delegate) {
        this(context, new HashMap<String, String>(), delegate);
    }

    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse delegate) {
        this.postData = postData;
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(Object... urls) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : postData.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0].toString()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            conn.disconnect();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.processFinish(result);
    }
}
