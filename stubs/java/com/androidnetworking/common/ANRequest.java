/*
 * Stand-in for the Fast Android Networking library's request: a real HTTP GET over HttpURLConnection on a
 * background thread, the body parsed with org.json and handed to the listener on the main looper.
 * When the system property weatherforecast.api is set (e.g. http://127.0.0.1:8765), it replaces the scheme
 * and host of the url, so that runs and tests reach a server on this machine.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ANRequest {

    public static class Builder {
        private final String url;
        private Priority priority = Priority.MEDIUM;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, priority);
        }
    }

    private final String url;
    private final Priority priority;

    private ANRequest(String url, Priority priority) {
        this.url = url;
        this.priority = priority;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(false, new Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onResponse((JSONObject) response);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        execute(true, new Listener() {
            @Override
            public void onResponse(Object response) {
                listener.onResponse((JSONArray) response);
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    private interface Listener {
        void onResponse(Object response);

        void onError(ANError error);
    }

    private void execute(final boolean array, final Listener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                ANError error = null;
                try {
                    String body = fetch(resolve(url));
                    response = array ? new JSONArray(body) : new JSONObject(body);
                } catch (Exception e) {
                    error = new ANError(url + ": " + e.getMessage(), e);
                }
                final Object answer = response;
                final ANError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResponse(answer);
                        }
                    }
                });
            }
        }, "ANRequest");
        // The library queues requests on a shared executor ordered by Priority; here each request
        // gets a new thread, and Priority only sets that thread's priority.
        thread.setPriority(priority.threadPriority);
        thread.start();
    }

    private static String resolve(String url) throws Exception {
        String api = System.getProperty("weatherforecast.api");
        if (api == null || api.isEmpty()) {
            return url;
        }
        return api.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            // A status of 400 or more becomes a plain exception, so the ANError carries only a
            // message, not the error code and body the library's ANError gives.
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
