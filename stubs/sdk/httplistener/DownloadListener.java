package httplistener;

import httperror.ApiException;

/** Part of the stand-in for the app's HTTP library: the end of a download, on the main thread. */
public interface DownloadListener {
    void onComplete();

    void onFailure(ApiException e);
}
