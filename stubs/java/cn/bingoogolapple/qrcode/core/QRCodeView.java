// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple:bga-qrcode-core), which the registry does not serve. There is no
// camera here: the "camera" is the image file that the system property "qrcode.image" names. Once started it takes a
// frame from that file every FRAME_MS, reports the ambient brightness to the delegate when it changes (a torch lights
// the frame), and while spotting hands the frame's pixels to the decoder (ZXingView) and reports what it reads.
// A missing setting or file is reported as a camera that cannot be opened.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public abstract class QRCodeView extends RelativeLayout {
    /** The setting that names the image file the "camera" sees. */
    private static final String IMAGE_PROPERTY = "qrcode.image";
    private static final int FRAME_MS = 150;
    private static final int DARK_LUMINANCE = 60;
    private static final int TORCH_LUMINANCE = 80;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private File camera;
    private boolean spotting;
    private boolean torch;
    private Boolean dark;
    private String frameKey;
    private int frameLuminance;
    private String frameResult;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                takeFrame();
            }
            if (camera != null) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reads the code in a frame (ARGB pixels, row by row); null when there is none. */
    protected abstract String processData(int[] argb, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        File f = path == null || path.isEmpty() ? null : new File(path);
        if (f == null || !f.isFile()) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera = f;
        dark = null;
        handler.post(frame);
    }

    public void stopCamera() {
        camera = null;
        torch = false;
        handler.removeCallbacks(frame);
    }

    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        scanBoxView.setVisibility(GONE);
    }

    public void stopSpot() {
        spotting = false;
    }

    public void openFlashlight() {
        torch = camera != null;
    }

    public void closeFlashlight() {
        torch = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void takeFrame() {
        File f = camera;
        String key = f.getAbsolutePath() + "@" + f.lastModified() + "/" + f.length();
        if (!key.equals(frameKey)) {
            int[] size = new int[2];
            int[] argb = f.isFile() ? readPixels(f, size) : null;
            if (argb == null) {
                stopCamera();
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
                return;
            }
            long sum = 0;
            for (int p : argb) {
                sum += (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            }
            frameKey = key;
            frameLuminance = (int) (sum / argb.length);
            frameResult = processData(argb, size[0], size[1]);
        }
        boolean isDark = frameLuminance + (torch ? TORCH_LUMINANCE : 0) < DARK_LUMINANCE;
        if (delegate != null && (dark == null || dark != isDark)) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        if (spotting && delegate != null && frameResult != null && !frameResult.isEmpty()) {
            delegate.onScanQRCodeSuccess(frameResult);
        }
    }

    /** The file's pixels; size gets width and height. Null when it is no image. */
    private static int[] readPixels(File f, int[] size) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] argb = new int[w * h];
                bitmap.getPixels(argb, 0, w, 0, 0, w, h);
                for (int p : argb) {
                    if (p != argb[0]) {
                        size[0] = w;
                        size[1] = h;
                        return argb;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // read below
        }
        // a bitmap of one colour only: on this JVM (Robolectric's default graphics) BitmapFactory gives no real
        // pixels, so the file is read with the JVM's own image reader
        try {
            BufferedImage image = ImageIO.read(f);
            if (image == null) {
                return null;
            }
            size[0] = image.getWidth();
            size[1] = image.getHeight();
            return image.getRGB(0, 0, size[0], size[1], null, 0, size[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
