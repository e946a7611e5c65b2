/*
 * Shares one OkHttpClient held by a lazily created instance that init and getInstance both hand
 * out. download only builds a DownloadTask, which the caller then starts.
 */
package download;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Plain HTTP downloads with OkHttp. */
public class Downloader {
    private static Downloader instance;

    private final OkHttpClient client = new OkHttpClient();

    private Downloader() {
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Downloader();
        }
    }

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public DownloadTask download(String url) {
        return new DownloadTask(client, url);
    }

    /** Cancels the running downloads. */
    public void release() {
        // Cancels every queued and running call on the shared client, so all tasks made here stop,
        // and none of them reports a failed event.
        client.dispatcher().cancelAll();
    }
}
