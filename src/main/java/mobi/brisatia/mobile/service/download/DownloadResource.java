package mobi.brisatia.mobile.service.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file to fetch over HTTP into a folder. While unfinished the bytes go to "name.tmp", which a
 * later start resumes with a Range request; when complete it is renamed to "name".
 * Status: 0 waiting, 1 running, 2 stopped, 3 failed, 4 finished.
 */
public class DownloadResource {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int STOPPED = 2;
    public static final int FAILED = 3;
    public static final int FINISHED = 4;
    public static final String SUFFIX_TMP = ".tmp";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public String dir;
    public String url;
    public String fileName;
    public int status = STOPPED;
    public long completeSize;
    public long fileLength;
    public String object;
    public transient long speed;
    public transient volatile boolean stopped;

    public DownloadResource() {
    }

    public DownloadResource(String dir, String url, String fileName) {
        this.dir = dir;
        this.url = url;
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The file being written, with ".tmp" until the download has finished.
     */
    public String getSourceFile() {
        return new File(dir, fileName).getAbsolutePath() + (status == FINISHED ? "" : SUFFIX_TMP);
    }

    public int getProgress() {
        return fileLength > 0 ? (int) (completeSize * 100 / fileLength) : 0;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getSpeed() {
        return speed;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    /**
     * Fetches the file on the calling thread, resuming from what the ".tmp" file holds. Calls
     * the listener after each status change and whenever the whole percent changes; ends
     * FINISHED, STOPPED (after stop()) or FAILED.
     */
    public void download(DownloadStatusListener listener) {
        stopped = false;
        File tmp = new File(dir, fileName + SUFFIX_TMP);
        tmp.getParentFile().mkdirs();
        completeSize = tmp.length();
        setStatus(RUNNING, listener);
        Request.Builder request = new Request.Builder().url(url);
        if (completeSize > 0) {
            request.header("Range", "bytes=" + completeSize + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                completeSize = 0;
            }
            fileLength = body.contentLength() < 0 ? -1 : completeSize + body.contentLength();
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(tmp, "rw")) {
                out.setLength(completeSize);
                out.seek(completeSize);
                byte[] buffer = new byte[8192];
                long start = System.currentTimeMillis();
                long startSize = completeSize;
                int read;
                while (!stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    int progress = getProgress();
                    completeSize += read;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    speed = (completeSize - startSize) * 1000 / elapsed;
                    if (getProgress() != progress && listener != null) {
                        listener.onStatusChange(this, status);
                    }
                }
            }
            if (stopped) {
                setStatus(STOPPED, listener);
            } else {
                fileLength = completeSize;
                File target = new File(dir, fileName);
                target.delete();
                if (!tmp.renameTo(target)) {
                    throw new IOException("cannot rename " + tmp);
                }
                setStatus(FINISHED, listener);
            }
        } catch (IOException e) {
            setStatus(stopped ? STOPPED : FAILED, listener);
        }
    }

    /**
     * Asks a running download to end after its current block.
     */
    public void stop() {
        stopped = true;
    }

    void setStatus(int status, DownloadStatusListener listener) {
        this.status = status;
        if (listener != null) {
            listener.onStatusChange(this, status);
        }
    }
}
