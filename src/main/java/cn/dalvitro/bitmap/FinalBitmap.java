/*
 * Loads network images into ImageViews through one shared instance. display checks a memory
 * LruCache on the calling thread. On a miss, it queues a task on a three-thread pool that reads
 * the image from a disk file named by the URL's MD5, downloading it first when absent, decodes a
 * reduced bitmap, caches it and posts it to the main thread. Size limits, caches and the pool are
 * shared by every caller.
 */
package cn.dalvitro.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.dalvitro.constants.Constants;
import cn.dalvitro.utils.MD5;

/**
 * Loads images from the network into ImageViews, through a memory cache and a disk cache,
 * decoded no larger than the configured size.
 */
public class FinalBitmap {

    private static FinalBitmap instance;

    private final File cacheDir;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();
    /**
     * The budget is 8 MiB counted in bitmap bytes. One 1024×1024 ARGB_8888 image takes 4 MiB, so
     * two such images fill it and a third evicts the least recently used.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Tied to the main looper, so view updates posted from pool threads run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Downloader downloader = new Downloader() {
        @Override
        public boolean downloadToLocalStreamByUrl(String urlString, OutputStream outputStream) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, n);
                }
                in.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    };
    private final Displayer displayer = new Displayer() {
        @Override
        public void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config) {
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void loadFailDisplay(ImageView imageView, Bitmap bitmap) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };
    private ExecutorService executor;
    private volatile boolean exitTasksEarly;

    private FinalBitmap(Context context) {
        cacheDir = new File(Constants.CACHE_DIR);
        cacheDir.mkdirs();
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Limits are global and read at decode time. Memory entries are keyed by URL only, so an image
     * decoded before a change is reused at its old size.
     */
    public FinalBitmap configBitmapMaxHeight(int height) {
        config.setBitmapHeight(height);
        return this;
    }

    public FinalBitmap configBitmapMaxWidth(int width) {
        config.setBitmapWidth(width);
        return this;
    }

    /**
     * Call on the main thread, since a memory hit sets the bitmap directly here.
     */
    public void display(final ImageView imageView, final String url) {
        if (imageView == null || url == null || url.length() == 0) {
            return;
        }
        // The tag records which URL the view wants now; a recycled view given a new URL drops the
        // older result when it arrives.
        imageView.setTag(url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            displayer.loadCompletedisplay(imageView, cached, config);
            return;
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                // Checked only when the task starts, so a load already running completes and still
                // posts its result.
                if (exitTasksEarly) {
                    return;
                }
                final Bitmap bitmap = load(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            displayer.loadCompletedisplay(imageView, bitmap, config);
                        } else {
                            displayer.loadFailDisplay(imageView, null);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        File file = diskFile(url);
        if (!file.exists()) {
            try {
                // Writing to a temporary file in the same directory and renaming it only after a
                // full download keeps a partly written image from ever sitting under the final
                // name.
                File part = File.createTempFile(file.getName(), ".part", cacheDir);
                OutputStream out = new FileOutputStream(part);
                boolean ok = downloader.downloadToLocalStreamByUrl(url, out);
                out.close();
                if (!ok || !part.renameTo(file)) {
                    part.delete();
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        // The first pass reads only the dimensions, so the sample size is known before any pixels
        // are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap != null) {
            memoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * Doubles the sample while halving once more still meets a limit on either side. For example,
     * with width 2000, max 480 and no height limit, 2000/2 and 2000/4 are at least 480 but 2000/8
     * is not, so the result is 4 and the image decodes 500 wide. Limits of 0 give 1.
     */
    private int sampleSize(int width, int height) {
        int sample = 1;
        int maxWidth = config.getBitmapWidth();
        int maxHeight = config.getBitmapHeight();
        while ((maxWidth > 0 && width / (sample * 2) >= maxWidth) || (maxHeight > 0 && height / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        return sample;
    }

    private File diskFile(String url) {
        return new File(cacheDir, MD5.Md5(url));
    }

    /**
     * Recreates the pool after onDestroy, so display keeps working afterwards.
     */
    private synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    /** Drops one image from both caches. */
    public void clearCache(String url) {
        if (url == null) {
            return;
        }
        memoryCache.remove(url);
        diskFile(url).delete();
    }

    /** Deletes every image on disk. */
    public void clearDiskCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** While set, queued loads are skipped. */
    public void exitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    public synchronized void onDestroy() {
        if (executor != null) {
            // shutdownNow drops queued loads and interrupts running ones; the disk cache and the
            // instance stay.
            executor.shutdownNow();
            executor = null;
        }
        memoryCache.evictAll();
    }
}
