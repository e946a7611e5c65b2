/*
 * Runs one HTTP GET through OkHttp's async queue and streams the body to a file at path, reporting
 * start, progress, completion or failure to the listener. The network work happens on OkHttp's
 * threads, and every event is posted to the main thread in the order it was produced. Callers set
 * the path and the listener first, then call start.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One download: GET url, write to path, report to the listener on the main thread. */
public class DownloadTask {
    private final OkHttpClient client;
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    /**
     * Set through enqueue; while it is null, events are dropped but the download still runs.
     */
    private DownloadListener listener;
    /**
     * Non-null once started, which blocks a second start.
     */
    private Call call;

    DownloadTask(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask enqueue(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts the download (once). */
    public void start() {
        if (call != null) return;
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Canceled calls, as after Downloader.release, end without a failed event.
                if (!call.isCanceled()) {
                    fail(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    write(response);
                } catch (Throwable e) {
                    if (!call.isCanceled()) {
                        fail(e);
                    }
                } finally {
                    // Closed whether writing succeeded or not, which frees the connection.
                    response.close();
                }
            }
        });
    }

    private void write(Response response) throws IOException {
        if (!response.isSuccessful()) {
            // A non-2xx status becomes a failure; a 404, for example, reaches failed as an
            // IOException reading "HTTP 404".
            throw new IOException("HTTP " + response.code());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        // OkHttp gives -1 when the length is unknown, and that passes through as total.
        final int total = (int) body.contentLength();
        post(new Runnable() {
            @Override
            public void run() {
                // started and connected both fire with offset 0, once the response headers are in.
                listener.started(DownloadTask.this, 0, total);
                listener.connected(DownloadTask.this, 0, total);
            }
        });
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int offset = 0;
            int n;
            // One progress event per read, each with the bytes written so far: a 20000-byte body
            // read in full 8192-byte chunks yields 8192, 16384 and 20000.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                offset += n;
                // Copied into a final local so each posted event keeps its own count.
                final int current = offset;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.progress(DownloadTask.this, current, total);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        // Reached only after the whole body is written and both streams are closed.
        post(new Runnable() {
            @Override
            public void run() {
                listener.completed(DownloadTask.this);
            }
        });
    }

    private void fail(final Throwable e) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.failed(DownloadTask.this, e);
            }
        });
    }

    private void post(Runnable r) {
        if (listener != null) {
            mainHandler.post(r);
        }
    }

}
