// Stand-in for Luban (top.zibin.luban), the image compressor.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * launch() works on a background thread: for each image a file of at most ignoreBy KB is handed back as it is; any
 * other is decoded, scaled down (longest side at most 1280 px) and re-encoded as JPEG into the target directory
 * (default: the app's cache directory). The listener is called on the main thread: onStart, then onSuccess(file) or
 * onError(e), for each image.
 */
public final class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreBy = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreBy = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        new Thread(() -> {
            for (String path : paths) {
                main.post(listener::onStart);
                try {
                    File out = compress(new File(path), dir);
                    main.post(() -> listener.onSuccess(out));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }
        }, "luban").start();
    }

    private File compress(File in, File dir) throws IOException {
        if (in.length() <= ignoreBy * 1024L) {
            return in;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(in.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + in);
        }
        dir.mkdirs();
        File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
