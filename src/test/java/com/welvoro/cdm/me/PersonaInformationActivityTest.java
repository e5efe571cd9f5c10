/*
 * Tests profile editing. The screen opens with the current nickname and an empty avatar. A photo
 * is picked through the Matisse gallery picker and uploaded, and sure saves the nickname and the
 * avatar path to the test backend. When the upload fails, the stored avatar stays unchanged while
 * the nickname save still succeeds.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Myself.activity.PersonaInformationActivity;
import com.welvoro.cdm.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import backend.Backend;

public class PersonaInformationActivityTest extends AppTest {
    /**
     * A fresh folder for each test serves as the gallery the picker lists.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    /**
     * Filled in open from Random with seed 2, so every run writes the same 60 KB.
     */
    private final byte[] photo = new byte[60 * 1024];

    /** The screen opened for the seeded user, with a photo in the gallery and the rights granted. */
    private PersonaInformationActivity open() throws Exception {
        loginAs(PHONE_WITH_PILES);
        new Random(2).nextBytes(photo);
        Files.write(new File(gallery.getRoot(), "me.jpg").toPath(), photo);
        // Must be set before pickPhoto starts the picker, which reads the gallery folder from this
        // property.
        System.setProperty("matisse.gallery", gallery.getRoot().getPath());
        // The camera and storage rights are granted ahead of time, so the avatar tap goes straight
        // to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, PersonaInformationActivity.class)
                .putExtra("headportrait", "").putExtra("nickname", "张伟");
        return Robolectric.buildActivity(PersonaInformationActivity.class, intent).setup().get();
    }

    /** The avatar tapped and the photo picked in the gallery. */
    private void pickPhoto(PersonaInformationActivity activity) {
        click(activity, R.id.circle_imageView);
        Intent request = waitForStarted(MatisseActivity.class);
        // The picker is built by hand from the captured intent, and its result is handed back to
        // the profile screen afterwards.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request).setup().get();
        ArrayList<View> found = new ArrayList<>();
        View root = picker.getWindow().getDecorView();
        // found fills in order: first the photo tile by content description, then the 确定 button by
        // text. So index 0 selects the photo and index 1 confirms.
        root.findViewsWithText(found, "me.jpg", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        root.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        found.get(1).performClick();
        // Delivers the picker's result code and data to the profile screen as if the picker had
        // returned.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theNicknameAndAPickedAvatarAreSaved() throws Exception {
        PersonaInformationActivity activity = open();
        EditText nickname = activity.findViewById(R.id.edit_nikename);
        assertEquals("张伟", nickname.getText().toString());

        pickPhoto(activity);
        // picturePath is private and read by reflection; it holds the server path once the upload
        // has answered.
        waitFor("avatar uploaded", () -> ReflectionHelpers.<String>getField(activity, "picturePath").startsWith("/uploads/"));

        nickname.setText("张大伟");
        click(activity, R.id.btn_sure);
        waitForToast("修改成功");
        assertTrue(activity.isFinishing());
        JSONObject user = backend.userByPhone(PHONE_WITH_PILES);
        assertEquals("张大伟", user.getString("nickname"));
        // headportrait minus its /uploads/ prefix names the saved file under
        // target/backend-uploads. That file must be smaller than the 60 KB picked.
        File stored = new File("target/backend-uploads", user.getString("headportrait").substring("/uploads/".length()));
        assertTrue(stored.isFile() && stored.length() < photo.length);
    }

    @Test
    public void aFailedUploadKeepsTheFormerAvatar() throws Exception {
        // The upload answers 503 with an empty body.
        backend.override("/Charge/upload/picture", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        PersonaInformationActivity activity = open();
        pickPhoto(activity);
        waitForToast("上传图片失败");
        click(activity, R.id.btn_sure);
        waitForToast("修改成功");
        // The avatar stays the empty string the user was seeded with.
        assertEquals("", backend.userByPhone(PHONE_WITH_PILES).getString("headportrait"));
    }
}
