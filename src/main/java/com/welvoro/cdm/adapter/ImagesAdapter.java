/*
 * Shows each Image item's file as a bitmap in a list row and makes the row's delete button
 * visible, bound by BaseQuickAdapter through convert.
 */
package com.welvoro.cdm.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.Image;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ImagesAdapter extends BaseQuickAdapter<Image,BaseViewHolder> {

    public ImagesAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        // Decodes the whole file at full size on the calling thread for every bind; decodeFile
        // returns null for an unreadable file, leaving the image view empty.
        Bitmap bitmap = BitmapFactory.decodeFile(item.getFile().getAbsolutePath());
        helper.setImageBitmap(R.id.img_images,bitmap);
        View delView = helper.itemView.findViewById(R.id.img_del);
        // Set visible on every bind, so the delete control appears even if the row layout starts
        // with it hidden.
        delView.setVisibility(View.VISIBLE);
    }
}
