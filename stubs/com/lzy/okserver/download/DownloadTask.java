// Stand-in for OkServer's download task (com.lzy.okserver, the download part of OkGo, which no
// registry serves): one file fetched through OkHttp into the download folder, resumed with a
// Range request from the bytes already on disk, its progress saved and sent to the listeners.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    private static final long REFRESH_MS = 300;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private volatile boolean paused;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.folder = OkDownload.getInstance().getFolder();
        // This stub fixes the name from the URL's last path segment; OkServer, given no file name,
        // takes one from the response when the task runs.
        progress.fileName = url.substring(url.lastIndexOf('/') + 1);
    }

    /** A task for a saved record: one saved while running runs no more, so it comes back paused. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        paused = false;
        progress.status = Progress.WAITING;
        save();
        // This stub runs waiting tasks in the order they arrive, while OkServer's pool orders them
        // by priority.
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        paused = true;
        if (progress.status == Progress.WAITING) {
            progress.status = Progress.PAUSE;
            DownloadManager.getInstance().replace(progress);
        }
    }

    /** Drops the task and its saved record; the file stays where it is. */
    public void remove() {
        paused = true;
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        final Progress removed = progress;
        post(new Event() {
            public void fire(DownloadListener l) {
                l.onRemove(removed);
            }
        });
        listeners.clear();
    }

    @Override
    public void run() {
        if (paused) {
            return;
        }
        progress.status = Progress.LOADING;
        post(new Event() {
            public void fire(DownloadListener l) {
                l.onStart(progress);
            }
        });
        File file = new File(progress.filePath);
        long start = file.exists() && file.length() == progress.currentSize ? progress.currentSize : 0;
        // This stub builds the request from the URL alone. OkServer sends the GetRequest given to
        // OkDownload.request, with its params and headers plus the Range header.
        Request.Builder builder = new Request.Builder().url(progress.url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = start > 0 && response.code() == 206;
            if (!append) {
                start = 0;
            }
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastSize = start;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (paused) {
                        progress.status = Progress.PAUSE;
                        DownloadManager.getInstance().replace(progress);
                        post(new Event() {
                            public void fire(DownloadListener l) {
                                l.onProgress(progress);
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, len);
                    progress.currentSize += len;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= REFRESH_MS) {
                        progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastSize = progress.currentSize;
                        refresh();
                    }
                }
            }
            if (progress.totalSize < 0) {
                progress.totalSize = progress.currentSize;
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            DownloadManager.getInstance().replace(progress);
            final Progress done = progress;
            post(new Event() {
                public void fire(DownloadListener l) {
                    l.onProgress(done);
                    l.onFinish(new File(done.filePath), done);
                }
            });
        } catch (IOException e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            DownloadManager.getInstance().replace(progress);
            post(new Event() {
                public void fire(DownloadListener l) {
                    l.onError(progress);
                }
            });
        }
    }

    private void refresh() {
        if (progress.totalSize > 0) {
            progress.fraction = (float) progress.currentSize / progress.totalSize;
        }
        DownloadManager.getInstance().replace(progress);
        post(new Event() {
            public void fire(DownloadListener l) {
                l.onProgress(progress);
            }
        });
    }

    private interface Event {
        void fire(DownloadListener listener);
    }

    private void post(final Event event) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners.values()) {
                    event.fire(listener);
                }
            }
        });
    }
}
