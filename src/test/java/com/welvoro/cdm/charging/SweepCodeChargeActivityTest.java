/*
 * Tests the QR scanner screen with an image file in place of the camera. cameraSees renders a QR
 * code, or leaves the frame black, writes it under target and names it in the qrcode.image
 * property. frames advances the main looper 400 ms so the scanner handles frames. The tests cover
 * a scan that returns the code, the toggle that hides the scan box and pauses spotting, the
 * dark-frame torch hint, and backing out.
 */
package com.welvoro.cdm.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.R;
import com.welvoro.cdm.charge.SweepCodeChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** The scanner's "camera" sees the image file named by the setting qrcode.image. */
public class SweepCodeChargeActivityTest extends AppTest {

    /** Writes a QR code of text (or, for null, a black frame) as a PNG under target/ and points the camera at it. */
    static void cameraSees(String text) throws Exception {
        // A new TYPE_INT_RGB image starts all black, which is the dark frame used when text is
        // null.
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        if (text != null) {
            // The matrix is requested at exactly 240 by 240, so each image pixel maps to one cell;
            // set cells become black and the rest white.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
        }
        // Made absolute so the path stays valid wherever it is later resolved.
        File f = new File("target/qrcode-camera.png").getAbsoluteFile();
        ImageIO.write(image, "png", f);
        System.setProperty("qrcode.image", f.getPath());
    }

    /**
     * The property is process-wide, so it is cleared after each test to keep one test's image from
     * reaching the next.
     */
    @After
    public void noCamera() {
        System.clearProperty("qrcode.image");
    }

    private static void frames() {
        // The tests rely on this fixed 400 ms of looper time being enough for a frame to be
        // handled, rather than waiting on a condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aScannedCodeVibratesAndIsReturnedUnderRespond() throws Exception {
        cameraSees("3101010010001");
        SweepCodeChargeActivity activity = Robolectric.buildActivity(SweepCodeChargeActivity.class).setup().get();
        waitFor("the scan", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3101010010001", shadowOf(activity).getResultIntent().getStringExtra("respond"));
        // The vibrator shadow records the duration of the last vibrate call; a successful scan is
        // expected to vibrate for 200 ms.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void theScanBoxToggleStopsAndRestartsSpotting() throws Exception {
        cameraSees(null);
        SweepCodeChargeActivity activity = Robolectric.buildActivity(SweepCodeChargeActivity.class).setup().get();
        TextView toggle = activity.findViewById(R.id.tv_import);
        click(activity, R.id.tv_import);
        assertEquals("切换扫码", toggle.getText().toString());
        click(activity, R.id.tv_import);
        // After two taps the label is back and the scan box is hidden; a readable code placed in
        // view at this point must not be scanned until the third tap restarts spotting.
        assertEquals("输入电桩编号", toggle.getText().toString());
        ZXingView scanner = activity.findViewById(R.id.zxingview);
        assertEquals(View.GONE, scanner.getScanBoxView().getVisibility());
        // Switching the image after the screen has opened checks that the file is read again for
        // later frames, not only at start.
        cameraSees("3101010010001");
        frames();
        assertFalse(activity.isFinishing());
        click(activity, R.id.tv_import);
        frames();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDarkFrameAsksForTheTorchAndTheTorchClearsTheHint() throws Exception {
        cameraSees(null);
        SweepCodeChargeActivity activity = Robolectric.buildActivity(SweepCodeChargeActivity.class).setup().get();
        ScanBoxView box = ((ZXingView) activity.findViewById(R.id.zxingview)).getScanBoxView();
        TextView light = activity.findViewById(R.id.tv_light);
        frames();
        // The hint has a second line only while a dark frame is seen with the torch off; turning
        // the torch on removes it and turning it off brings it back.
        assertEquals("将二维码放入框内，即可自动扫描\n环境过暗，请打开闪光灯", box.getTipText());
        click(activity, R.id.tv_light);
        frames();
        assertEquals("关闭手电筒", light.getText().toString());
        assertEquals("将二维码放入框内，即可自动扫描", box.getTipText());
        click(activity, R.id.tv_light);
        frames();
        assertEquals("打开手电筒", light.getText().toString());
        assertEquals("将二维码放入框内，即可自动扫描\n环境过暗，请打开闪光灯", box.getTipText());
    }

    @Test
    public void backFinishesTheScanner() throws Exception {
        cameraSees(null);
        SweepCodeChargeActivity activity = Robolectric.buildActivity(SweepCodeChargeActivity.class).setup().get();
        activity.backAction(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
