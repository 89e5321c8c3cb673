/*
 * One loader is shared across the process. Each request tags the view with its URL and shows the
 * placeholder. It then takes the bitmap from the memory cache, or has a worker read it from the
 * disk cache or download it. The result is posted to the main thread and passed to deliver(),
 * which queues it while paused, builds a plain, rounded or circular drawable, and sets it only if
 * the view still carries that URL. init must run first for the disk cache and for loads without a
 * view.
 */
package mobi.brisatia.mobile.sdk.image;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.uiframe.R;
import mobi.brisatia.mobile.utils.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads images from URLs into views: a placeholder first, then the image, fetched over HTTP on a
 * worker thread and kept in memory and in the "images" folder of the app's cache. A view asked for
 * another URL in the meantime (a recycled row) keeps the newer one. Results are applied on the main
 * thread; while paused they wait until resume().
 */
public class ImageLoader {
    public static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * The cache is bounded to an eighth of the heap limit, measured in bitmap bytes. For example,
     * a 256 MB limit holds 32 MB of bitmaps before the least recently used ones are evicted.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService workers = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Deliveries held back while paused; resume() replays them in order.
     */
    private final List<Runnable> waiting = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private boolean paused;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void clear() {
        memory.evictAll();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        List<Runnable> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable r : ready) {
            r.run();
        }
    }

    /**
     * Gives memory back: all of it from TRIM_MEMORY_MODERATE on, half below that.
     */
    public void trim(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            memory.evictAll();
        } else {
            // size() counts bytes through sizeOf. For example, 20 MB held is trimmed to at most 10
            // MB, least recently used first.
            memory.trimToSize(memory.size() / 2);
        }
    }

    public void displayImage(String url, ImageView view) {
        load(url, 0, view, 0, false, null);
    }

    public void displayImage(String url, int placeholderResId, ImageView view) {
        load(url, placeholderResId, view, 0, false, null);
    }

    /**
     * The image with its corners rounded by radius pixels.
     */
    public void displayImage(String url, int placeholderResId, ImageView view, int radius) {
        load(url, placeholderResId, view, radius, false, null);
    }

    public void displayImage(String url, ImageView view, OnImageLoader listener) {
        load(url, 0, view, 0, false, listener);
    }

    public void displayImageCircle(String url, int placeholderResId, ImageView view) {
        load(url, placeholderResId, view, 0, true, null);
    }

    public void loadImage(String url, OnImageLoader listener) {
        load(url, 0, null, 0, false, listener);
    }

    /**
     * An animated GIF from the app's raw resources, playing.
     */
    public void displayGif(int rawResId, ImageView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // ImageDecoder needs API 28. It gives an AnimatedImageDrawable for an animated
                // GIF, which stays still until start() is called.
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(view.getResources(), rawResId));
                view.setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return;
            } catch (IOException e) {
                Log.e(TAG, "displayGif", e);
            }
        }
        // Before API 28, or when decoding fails, the resource goes to setImageResource, and no
        // animation is started.
        view.setImageResource(rawResId);
    }

    private void load(final String url, int placeholderResId, final ImageView view, final int radius, final boolean circle, final OnImageLoader listener) {
        if (view != null) {
            // The URL is stored on the view before any async work, so a later request for the same
            // view replaces it and deliver() can drop the older result.
            view.setTag(R.id.image_loader_url, url);
            if (placeholderResId != 0) {
                view.setImageResource(placeholderResId);
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        // A null or empty URL goes to deliver with no bitmap, so the listener gets onFail and the
        // placeholder stays.
        if (url == null || url.isEmpty()) {
            deliver(url, view, null, radius, circle, listener);
            return;
        }
        Bitmap cached = memory.get(url);
        // A memory hit is delivered on the caller's thread before load returns.
        if (cached != null) {
            deliver(url, view, cached, radius, circle, listener);
            return;
        }
        workers.execute(() -> {
            // This runs on a worker thread. A failed fetch is not cached, so the next request for
            // the URL tries again.
            final Bitmap bitmap = fetch(url);
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
            // Posting to the main-looper handler puts view updates and listener calls on the main
            // thread.
            handler.post(() -> deliver(url, view, bitmap, radius, circle, listener));
        });
    }

    private void deliver(final String url, final ImageView view, final Bitmap bitmap, final int radius, final boolean circle, final OnImageLoader listener) {
        if (paused) {
            waiting.add(() -> deliver(url, view, bitmap, radius, circle, listener));
            return;
        }
        if (bitmap == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        Drawable drawable;
        // Without a view, the application context from init supplies the Resources for the
        // drawable.
        Context owner = view != null ? view.getContext() : context;
        if (circle || radius > 0) {
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(owner.getResources(), bitmap);
            if (circle) {
                rounded.setCircular(true);
            } else {
                rounded.setCornerRadius(radius);
            }
            drawable = rounded;
        } else {
            drawable = new BitmapDrawable(owner.getResources(), bitmap);
        }
        if (view != null) {
            // A view now tagged with another URL, such as a recycled list row, is left alone, and
            // the listener is not called either.
            if (!url.equals(view.getTag(R.id.image_loader_url))) {
                return;
            }
            view.setImageDrawable(drawable);
        }
        if (listener != null) {
            listener.onComplete(drawable);
        }
    }

    /**
     * The image from the disk cache, or from the network into the disk cache; null when it cannot
     * be had.
     */
    private Bitmap fetch(String url) {
        // The disk file is named by the MD5 of the URL, so every URL maps to a fixed-length name.
        // Without init there is no disk cache.
        File file = context == null ? null : new File(new File(context.getCacheDir(), "images"), StringUtils.md5(url));
        if (file != null && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A cached file that does not decode falls through to a fresh download, which
            // overwrites it.
            if (bitmap != null) {
                return bitmap;
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            byte[] bytes = body.bytes();
            if (file != null) {
                // The images folder is created on first write. The bytes are saved as received,
                // before decoding, so the disk copy keeps the server's encoding.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | IllegalArgumentException e) {
            Log.d(TAG, "cannot load " + url, e);
            return null;
        }
    }

    public interface OnImageLoader {
        void onStart();

        void onFail();

        void onComplete(Drawable drawable);
    }
}
