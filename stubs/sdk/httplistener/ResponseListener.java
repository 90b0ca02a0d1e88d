package httplistener;

import httperror.ApiException;

/** Part of the stand-in for the app's HTTP library: the answer to a get, on the main thread. */
public interface ResponseListener {
    void onResponse(String response);

    void onFailure(ApiException e);
}
