package download;

/** Download events, delivered on the main thread. Offsets and totals are in bytes (total -1 if unknown). */
public abstract class DownloadListener {
    protected abstract void started(DownloadTask task, int offset, int total);

    protected abstract void connected(DownloadTask task, int offset, int total);

    protected abstract void progress(DownloadTask task, int offset, int total);

    protected abstract void paused(DownloadTask task);

    protected abstract void completed(DownloadTask task);

    protected abstract void failed(DownloadTask task, Throwable e);
}
