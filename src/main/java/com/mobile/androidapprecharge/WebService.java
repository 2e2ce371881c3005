/*
 * Performs one HTTP GET on the shared thread pool and reports to the listener on the main thread.
 * doInBackground returns the body for a 200 answer and null for any other status or exception.
 * onPostExecute turns a null result into onError and anything else into onTaskDone. Like any
 * AsyncTask, an instance runs once.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs one URL off the main thread and hands the body to the listener on the main thread.
 */
public class WebService extends AsyncTask<Void, Void, String> {
    private final String url;
    private final OnTaskDoneListener onTaskDoneListener;

    public WebService(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        this.url = url;
        this.onTaskDoneListener = onTaskDoneListener;
    }

    public void execute() {
        // Uses THREAD_POOL_EXECUTOR rather than the default serial executor, so several requests
        // can be in flight together. The tests' settle() waits on this same pool.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Only spaces are escaped, as %20, before parsing. Connecting may take up to 15 s and
            // each read up to 30 s before an exception ends in null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream stream = connection.getInputStream()) {
                return Login.getStringFromInputStream(stream);
            } finally {
                // Runs after try-with-resources has closed the stream, whether reading succeeded
                // or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            onTaskDoneListener.onError();
        } else {
            onTaskDoneListener.onTaskDone(result);
        }
    }
}
