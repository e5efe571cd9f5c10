/*
 * Lets XPopup's image viewer load each image with Glide, tying the request to the target view;
 * position is not used.
 */
package com.welvoro.cdm.Shop;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * 大图查看时用 Glide 加载图片
 */
public class ImageGlideLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }
}
