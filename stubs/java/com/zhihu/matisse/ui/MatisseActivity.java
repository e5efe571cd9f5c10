// Stand-in for Matisse's picker screen (com.zhihu.matisse.ui.MatisseActivity).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * In place of the device's gallery it lists the images of one folder: the system property "matisse.gallery", else the
 * public Pictures directory. It shows them as a grid of thumbnails drawn by the ImageEngine (each cell's content
 * description is the file name), lets the user tick up to maxSelectable of them (numbered when countable) and, on "确定",
 * returns their paths with RESULT_OK. Back returns RESULT_CANCELED. No camera: capture is not offered. Views are built
 * in code.
 */
public class MatisseActivity extends Activity {
    private final ArrayList<String> selected = new ArrayList<>();
    private final ArrayList<TextView> badges = new ArrayList<>();
    private File[] images;
    private Matisse spec;
    private TextView apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = Matisse.current;
        setRequestedOrientation(spec.orientation);
        String gallery = System.getProperty("matisse.gallery");
        File dir = gallery != null ? new File(gallery)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        images = dir.listFiles(f -> f.isFile() && accepted(f.getName()));
        if (images == null) {
            images = new File[0];
        }
        Arrays.sort(images);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#108E78"));
        TextView title = text("图片 (" + dir.getName() + ")");
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        apply = text("");
        apply.setOnClickListener(v -> {
            // Only the path list goes into the result, unlike Matisse's activity, which also
            // returns the chosen Uris under its own selection extra.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, selected));
            finish();
        });
        bar.addView(apply, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bar);

        if (images.length == 0) {
            TextView empty = text("相册中没有图片");
            empty.setTextColor(Color.DKGRAY);
            root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(96)));
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = Math.max(1, Math.round(width / (float) Math.max(1, spec.gridExpectedSize)));
        int cell = width / columns;
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(columns);
        for (File image : images) {
            FrameLayout item = new FrameLayout(this);
            item.setContentDescription(image.getName());
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(thumb, new FrameLayout.LayoutParams(cell - dp(2), cell - dp(2)));
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(this, (int) (cell * spec.thumbnailScale),
                        new ColorDrawable(Color.LTGRAY), thumb, Uri.fromFile(image));
            }
            TextView badge = text("");
            item.addView(badge, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
            badges.add(badge);
            item.setOnClickListener(v -> toggle(image.getPath()));
            grid.addView(item, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(cell, cell)));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(grid);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    private boolean accepted(String name) {
        for (MimeType type : spec.mimeTypes) {
            if (type.accepts(name)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(String path) {
        if (!selected.remove(path)) {
            if (selected.size() >= spec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < images.length; i++) {
            int index = selected.indexOf(images[i].getPath());
            TextView badge = badges.get(i);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(index < 0 ? Color.parseColor("#66000000") : Color.parseColor("#108E78"));
            circle.setStroke(dp(1), Color.WHITE);
            badge.setBackground(circle);
            badge.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "✓");
        }
        apply.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        apply.setEnabled(!selected.isEmpty());
        apply.setTextColor(selected.isEmpty() ? Color.parseColor("#80FFFFFF") : Color.WHITE);
    }

    private TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(12), 0, dp(12), 0);
        return t;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
