/*
 * Runs each ApiRequest on one shared background thread, so requests go out one at a time in the
 * order they were queued. It posts the request's parameters plus the stored token as a JSON body
 * to the configured server URL with the endpoint path appended, then reads the whole answer. Code
 * 0 counts as success, and the data is passed through the request's parser. The listener is called
 * on the main thread with Success and the parsed object (null when the data fails to parse), or
 * with Failed and the server's msg or the exception text.
 */
package com.meltavex.signtime.api;

import android.os.Handler;
import android.os.Looper;

import com.meltavex.signtime.Application;
import com.meltavex.signtime.HabitSharedPre;
import com.meltavex.signtime.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRestClient {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void api(final ApiRequest request, final OnApiListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object object = null;
                String msg;
                try {
                    // Without a stored token this sends an empty string, the getString default.
                    request.params.put("token", HabitSharedPre.instance().getString("token"));
                    URLConnection connection = new URL(Application.context.getString(R.string.server_url) + request.api).openConnection();
                    // For an HTTP connection, enabling output makes the request a POST.
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(new JSONObject(request.params).toString().getBytes("UTF-8"));
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token.
                    JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    msg = answer.optString("msg");
                    // A non-zero code keeps msg as the error. If msg is absent, optString gives
                    // "", which is not null, so Failed is called with an empty message.
                    if (answer.getInt("code") == 0) {
                        // msg is cleared before parsing, so the call still reports Success even
                        // when parse returns null.
                        msg = null;
                        object = request.getParser().parse(answer.get("data").toString());
                    }
                } catch (IOException | JSONException e) {
                    // A refused connection, for example, gives text containing ConnectException.
                    msg = e.toString();
                }
                final Object result = object;
                final String error = msg;
                // Posting to the main looper lets listeners touch views; the results are copied
                // into finals for the inner Runnable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.Success(request.api, result);
                        } else {
                            listener.Failed(request.api, error);
                        }
                    }
                });
            }
        });
    }
}
