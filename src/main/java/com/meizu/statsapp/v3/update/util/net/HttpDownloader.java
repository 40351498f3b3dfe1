/*
 * Performs one download attempt and never loops: load opens the URL, directly or through the
 * proxy, checks the status, streams the body into filePath while calling the progress listener,
 * then runs the file checker. The setters let the same object be pointed at a new URL, proxy or
 * checker between attempts. cancelled is volatile, so a cancel from another thread reaches the
 * read loop.
 */
package com.meizu.statsapp.v3.update.util.net;

import com.meizu.statsapp.v3.lib.io.checker.FileChecker;
import com.meizu.statsapp.v3.lib.net.load.ConnectException;
import com.meizu.statsapp.v3.lib.net.load.HttpStatusException;
import com.meizu.statsapp.v3.lib.net.load.IllegalFileException;
import com.meizu.statsapp.v3.lib.net.load.RedirectException;
import com.meizu.statsapp.v3.lib.net.load.ResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Downloads a URL into a file over HttpURLConnection, resuming a partial file with a Range
 * request, and reports progress. A redirect is raised as RedirectException for the retry loop to
 * follow; a file the checker refuses is deleted and raised as IllegalFileException.
 */
public class HttpDownloader implements ResourceLoader {

    public interface ProgressListener {
        void onProgress(int progress, long loadedLength);
    }

    private String url;
    private final String filePath;
    private FileChecker fileChecker;
    private Proxy proxy;
    private ProgressListener progressListener;
    private volatile boolean cancelled;

    public HttpDownloader(String url, String filePath, FileChecker fileChecker, Proxy proxy) {
        this.url = url;
        this.filePath = filePath;
        this.fileChecker = fileChecker;
        this.proxy = proxy;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setFileChecker(FileChecker checker) {
        this.fileChecker = checker;
    }

    @Override
    public void setProxyConfig(Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean load(boolean resume)
            throws ConnectException, HttpStatusException, RedirectException, IllegalFileException {
        File file = new File(filePath);
        // A path with no directory part has no parent. If the directories can't be created,
        // opening the file fails later and surfaces as ConnectException.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Resuming starts at the current file length: a 4000-byte partial file leads to a request
        // for bytes=4000-. Without resume, or with no file, start is 0 and no Range header is
        // sent.
        long start = resume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
            // Automatic redirects are off, so the status and Location of the first answer reach
            // the checks below.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            // A 3xx without a Location falls through and is raised as HttpStatusException by the
            // next check. A relative Location such as /a/b is made absolute against the request
            // URL.
            if (code >= 300 && code < 400 && conn.getHeaderField("Location") != null) {
                throw new RedirectException(new URL(u, conn.getHeaderField("Location")).toString());
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new HttpStatusException(code, conn.getResponseMessage());
            }
            // Only 206 means the server honoured the Range. A 200 resends the whole body, so the
            // file is then rewritten from the start rather than appended to.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long loaded = append ? start : 0;
            // The content length counts only this response, so the total adds the resumed part:
            // with 4000 bytes on disk and 6000 sent, total is 10000, and after 1000 more bytes
            // progress is 50. An unknown length keeps progress at 0 while bytes are still counted.
            long total = conn.getContentLength() < 0 ? -1 : loaded + conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                int n;
                // cancelled is checked before each read, so a cancel takes effect between 8 KB
                // blocks, or once a blocked read returns or times out.
                while (!cancelled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    loaded += n;
                    if (progressListener != null) {
                        progressListener.onProgress(total > 0 ? (int) (loaded * 100 / total) : 0, loaded);
                    }
                }
            }
            // A cancelled load returns false without running the checker, and the partial file
            // stays on disk, so a later resume can continue from it.
            if (cancelled) {
                return false;
            }
        } catch (IOException e) {
            // Every IOException, from a malformed URL, the connection or the file, becomes
            // ConnectException with that exception's text.
            throw new ConnectException(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The checker runs only after the connection is closed. A rejected file is deleted, so a
        // later resume cannot append to bad bytes.
        if (fileChecker != null && !fileChecker.checkFile(filePath)) {
            file.delete();
            throw new IllegalFileException("file check failed: " + filePath);
        }
        return true;
    }
}
