package httplistener;

/** Part of the stand-in for the app's HTTP library: a download's progress, on the main thread. */
public interface ProgressListener {
    void onProgress(long downloadedBytes, long totalBytes);
}
