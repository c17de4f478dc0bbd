// Stand-in for OkGo's download record store (see com.lzy.okgo.OkGo): the download tasks' progress
// records, kept in a file in the app's files folder so that OkDownload.restore brings them back.
package com.lzy.okgo.db;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps download records as one serialized map keyed by tag, rereading and rewriting the whole
 * file on each replace or delete, where OkGo uses an SQLite table; an unreadable file reads as
 * empty.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private File file() {
        return new File(OkGo.getInstance().getContext().getFilesDir(), "okgo_download.db");
    }

    @SuppressWarnings("unchecked")
    private synchronized LinkedHashMap<String, Progress> load() {
        File file = file();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (LinkedHashMap<String, Progress>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LinkedHashMap<>();
    }

    private synchronized void store(LinkedHashMap<String, Progress> all) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(all);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Progress> getAll() {
        return new ArrayList<>(load().values());
    }

    public synchronized void replace(Progress progress) {
        LinkedHashMap<String, Progress> all = load();
        all.put(progress.tag, progress);
        store(all);
    }

    public synchronized void delete(String tag) {
        LinkedHashMap<String, Progress> all = load();
        all.remove(tag);
        store(all);
    }
}
