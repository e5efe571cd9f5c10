/*
 * Drives the fault report form from pile lookup through fault options, photos and remark to the
 * stored fault record. The photos are real files written to a temporary gallery and chosen in the
 * picker screen, which pickPhotos runs and whose result it returns to the form; each pick is
 * uploaded. The chosen pile is kept in the static MyApplication.FAULT_PILE_NUMBER, which is reset
 * before each test. The second test relies on a resume making the form fetch the pile again, both
 * for a newly chosen pile and for a failed request.
 */
package com.welvoro.cdm.piles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.ElectricPileAddedActivity;
import com.welvoro.cdm.Home.FaultRepairActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.MyApplication;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import backend.Backend;

/** The fault report: the pile, the fault options, photos (picker, compression, upload), the remark and the checks. */
public class FaultRepairTest extends AppTest {
    /**
     * Each test gets a fresh folder, so files from one test never show up in another's gallery.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    @Before
    public void noChosenPile() {
        // FAULT_PILE_NUMBER is static and shared by every test in the process, so without this
        // reset a pile chosen in one test would carry into the next.
        MyApplication.FAULT_PILE_NUMBER = "";
    }

    private ActivityController<FaultRepairActivity> open(String epNumber) {
        // epNumber is the pile number the form looks up as it opens.
        return Robolectric.buildActivity(FaultRepairActivity.class, new Intent(app, FaultRepairActivity.class)
                .putExtra("Type", "C").putExtra("epNumber", epNumber)).setup();
    }

    private static void clickChild(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Picks the named gallery images through the picker that img_addimges opens, and hands its result back. */
    private void pickPhotos(FaultRepairActivity activity, String... names) {
        click(activity, R.id.img_addimges);
        Intent request = waitForStarted(MatisseActivity.class);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request).setup().get();
        View root = picker.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        for (String name : names) {
            // Each image is found by its file name as content description; the first match is
            // removed from the shared list and clicked, so the list is empty again for the next
            // name.
            root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.remove(0).performClick();
        }
        // The confirm button is found by its label, and the picker's result code and intent are
        // then handed back to the form the way the system would.
        root.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aReportWithOptionsPhotosAndARemarkIsRecorded() throws Exception {
        loginAs(PHONE_WITH_PILES);
        Random random = new Random(1);
        // Four 40 KiB files of random bytes from a fixed seed give the same content in every run.
        for (String name : new String[] {"a.jpg", "b.jpg", "c.png", "d.jpg"}) {
            byte[] bytes = new byte[40 * 1024];
            random.nextBytes(bytes);
            Files.write(new File(gallery.getRoot(), name).toPath(), bytes);
        }
        System.setProperty("matisse.gallery", gallery.getRoot().getPath());
        // Granting these permissions up front keeps the flow from stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        FaultRepairActivity activity = open("3101010010003").get();
        assertEquals("3101010010003", ((TextView) activity.findViewById(R.id.tv_id_number)).getText().toString());
        RecyclerView options = activity.findViewById(R.id.recyclerView2);
        // The six fault options must be laid out before their check boxes can be tapped.
        waitFor("fault options", () -> options.getChildCount() == 6);
        loaded("/electricPile/show", 1);
        click(activity, R.id.btn_sure);
        waitForToast("请选择故障问题");

        clickChild(options, 0, R.id.check_view);
        clickChild(options, 2, R.id.check_view);
        clickChild(options, 3, R.id.check_view);
        // Option 3 is tapped twice and so is cleared again. Options 0 and 2 remain, stored as fpId
        // "1,3" with their names joined by a comma.
        clickChild(options, 3, R.id.check_view);
        click(activity, R.id.btn_sure);
        waitForToast("请上传图片");

        RecyclerView photos = activity.findViewById(R.id.recyclerView);
        pickPhotos(activity, "a.jpg", "c.png");
        waitFor("two photos", () -> photos.getChildCount() == 2);
        pickPhotos(activity, "b.jpg", "d.jpg");
        waitFor("four photos", () -> photos.getChildCount() == 4);
        // The add button hides at four photos and comes back once one is deleted.
        assertEquals(View.GONE, activity.findViewById(R.id.img_addimges).getVisibility());
        clickChild(photos, 0, R.id.img_del);
        waitFor("three photos left", () -> photos.getChildCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_addimges).getVisibility());
        // Each photo is uploaded as it is picked, so four uploads were made even though only three
        // photos are submitted.
        assertEquals(4, backend.requests().stream().filter(r -> r.contains("/upload/picture?myfiles=@")).count());
        click(activity, R.id.btn_sure);
        waitForToast("请输入补充内容");

        ((EditText) activity.findViewById(R.id.edit_remarks)).setText("枪头发烫 & 有异味");
        click(activity, R.id.btn_sure);
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());
        JSONObject fault = (JSONObject) backend.list("faults").get(0);
        assertEquals(backend.userByPhone(PHONE_WITH_PILES).getString("userId"), fault.getString("userId"));
        // Pile number 3101010010003 is pile 3 in the backend.
        assertEquals("3", fault.getString("epId"));
        assertEquals("1,3", fault.getString("fpId"));
        assertEquals("无法启动充电,充电枪损坏", fault.getString("fpContent"));
        assertEquals("枪头发烫 & 有异味", fault.getString("remarks"));
        assertEquals(3, fault.getJSONArray("pictures").size());
        for (Object picture : fault.getJSONArray("pictures")) {
            // Each picture path starts with /uploads/, and the rest names the file the backend
            // wrote under target/backend-uploads.
            assertTrue(new File("target/backend-uploads", picture.toString().substring("/uploads/".length())).isFile());
        }
    }

    @Test
    public void anUnknownPileIsRefusedAndAnotherIsChosenFromMyPiles() {
        loginAs(PHONE_WITH_PILES);
        ActivityController<FaultRepairActivity> controller = open("9999");
        FaultRepairActivity activity = controller.get();
        // Pile number 9999 is unknown, and without a pile id the form refuses to submit.
        waitForToast("未找到该电桩信息");
        click(activity, R.id.btn_sure);
        waitForToast("请先获取电桩ID");

        click(activity, R.id.linear_linear);
        Intent choose = waitForStarted(ElectricPileAddedActivity.class);
        assertEquals("C", choose.getStringExtra("Type"));
        ElectricPileAddedActivity chooser = Robolectric.buildActivity(ElectricPileAddedActivity.class, choose).setup().get();
        RecyclerView piles = chooser.findViewById(R.id.recyclerView);
        // The chooser lists the user's two piles; tapping the second picks it and closes the
        // chooser.
        waitFor("my piles", () -> piles.getChildCount() == 2);
        clickChild(piles, 1, R.id.relative_relativelayout);
        assertTrue(chooser.isFinishing());
        // The resume makes the form take up the chosen pile, 3101040030002, and fetch it with a
        // second show request.
        controller.pause().resume();
        assertEquals("3101040030002", ((TextView) activity.findViewById(R.id.tv_id_number)).getText().toString());
        loaded("/electricPile/show", 2);
        click(activity, R.id.btn_sure);
        waitForToast("请选择故障问题");

        // A 503 answer with an empty body makes the third show request fail: the loading dialog
        // closes and a failure toast shows.
        backend.override("/electricPile/show", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        controller.pause().resume();
        loaded("/electricPile/show", 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取电桩信息失败", ShadowToast.getTextOfLatestToast());
    }
}
