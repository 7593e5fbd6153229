/*
 * Stand-in for the com.thin.downloadmanager library, which no registry here serves: a small
 * replacement written from DownloadUtil's calls. It downloads over HTTP on worker threads into the
 * destination file and reports progress, completion and failure on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThinDownloadManager {

    private static int lastId = 0;

    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final HashMap<Integer, Future<?>> running = new HashMap<Integer, Future<?>>();

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Queues the request and returns its id, which the listener's calls carry.
     */
    public synchronized int add(final DownloadRequest request) {
        final int id = ++lastId;
        running.put(id, pool.submit(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        }));
        return id;
    }

    /**
     * Stops the download; its partial file is removed and the listener hears nothing more.
     */
    public synchronized void cancel(int id) {
        Future<?> f = running.remove(id);
        if (f != null)
            f.cancel(true);
    }

    private synchronized boolean isRunning(int id) {
        return running.containsKey(id);
    }

    private void download(final int id, DownloadRequest request) {
        final DownloadStatusListener listener = request.listener;
        // The caller gives the destination as a plain path, kept as written.
        File file = new File(request.destination.getEncodedPath());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            final long total = conn.getContentLengthLong();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (!isRunning(id))
                    break;
                out.write(buffer, 0, n);
                done += n;
                final long sofar = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (total > 0 && isRunning(id))
                            listener.onProgress(id, total, sofar, (int) (sofar * 100 / total));
                    }
                });
            }
            out.close();
            in.close();
            if (!isRunning(id)) {
                file.delete();
                return;
            }
            post(id, new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete(id);
                }
            });
        } catch (final Exception e) {
            file.delete();
            post(id, new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(id, 0, e.getMessage());
                }
            });
        }
    }

    /**
     * Ends the download and hands the listener its last call on the main thread.
     */
    private void post(final int id, final Runnable last) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (isRunning(id)) {
                    cancel(id);
                    last.run();
                }
            }
        });
    }
}
