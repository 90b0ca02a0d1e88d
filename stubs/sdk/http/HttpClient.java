/*
 * Each request copies the response body, 8 KB at a time, into a buffer for get or a file for
 * download. The connection is held in a shared set while it runs, so that cancelAll can disconnect
 * it. build, asString and asFile return the client unchanged.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import httperror.ApiException;
import httplistener.DownloadListener;
import httplistener.ProgressListener;
import httplistener.ResponseListener;

/**
 * Stand-in for the app's HTTP library: a small client on HttpURLConnection. A request runs on its
 * own thread and answers on the main thread; an HTTP error or an I/O failure ends in onFailure.
 * When the system property "httpclient.server" is set (as http://127.0.0.1:PORT), every request
 * goes to that server, with the URL's path, instead of the URL's host.
 */
public class HttpClient {
    private static final Set<HttpURLConnection> running = ConcurrentHashMap.newKeySet();
    private final String url;
    private final File file;
    private ProgressListener progressListener;

    private HttpClient(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public static HttpClient get(String url) {
        return new HttpClient(url, null);
    }

    public static HttpClient download(String url, String dir, String name) {
        return new HttpClient(url, new File(dir, name));
    }

    /** Stops the running requests; each ends in onFailure. */
    public static void cancelAll() {
        for (HttpURLConnection connection : running) {
            connection.disconnect();
        }
    }

    public HttpClient build() {
        return this;
    }

    public HttpClient asString() {
        return this;
    }

    public HttpClient asFile() {
        return this;
    }

    public HttpClient onProgress(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void execute(ResponseListener listener) {
        run(() -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            fetch(body);
            String response = body.toString(StandardCharsets.UTF_8);
            post(() -> listener.onResponse(response));
        }, listener::onFailure);
    }

    public void execute(DownloadListener listener) {
        run(() -> {
            try (OutputStream out = new FileOutputStream(file)) {
                fetch(out);
            }
            post(listener::onComplete);
        }, listener::onFailure);
    }

    private interface Request {
        void run() throws IOException;
    }

    private static void run(Request request, Consumer<ApiException> onFailure) {
        new Thread(() -> {
            try {
                request.run();
            } catch (IOException e) {
                post(() -> onFailure.accept(new ApiException(e)));
            }
        }).start();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void fetch(OutputStream out) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("httpclient.server");
        if (server != null) {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        running.add(connection);
        try {
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long downloaded = done;
                    if (progressListener != null) {
                        post(() -> progressListener.onProgress(downloaded, total));
                    }
                }
            }
        } finally {
            running.remove(connection);
            connection.disconnect();
        }
    }
}
