/*
 * Loads an image URL into an ImageView with Glide and shows a placeholder mipmap if the load
 * fails. The first three methods differ only in the corner radius given to RoundedCorners, which
 * is 10, 80 or 20 pixels. The station variant center-crops the image without rounding and uses its
 * own error image. Glide.with(context) ties each request to that context's lifecycle.
 */
package com.welvoro.cdm.view.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvoro.cdm.R;

public class ImageLoadUtil {

    public static void setImageUrl(Context context, String url, ImageView ima) {
        // bitmapTransform applies the rounding to the loaded bitmap, not to the error placeholder.
        RequestOptions mRequestOptionsThree = RequestOptions.bitmapTransform(new RoundedCorners(10)); // 修改角度等

        // A null url counts as a failed load, so the error image is shown.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.iv_shop_left_default)
                .apply(mRequestOptionsThree)
                .into(ima);
    }

    public static void setImageUrlAnger(Context context, String url, ImageView ima) {
        RequestOptions mRequestOptionsThree = RequestOptions.bitmapTransform(new RoundedCorners(80)); // 修改角度等

        Glide.with(context)
                .load(url)
                .error(R.mipmap.iv_shop_left_default)
                .apply(mRequestOptionsThree)
                .into(ima);
    }



    public static void setImageUrlAngerTwo(Context context, String url, ImageView ima) {
        RequestOptions mRequestOptionsThree = RequestOptions.bitmapTransform(new RoundedCorners(20)); // 修改角度等

        Glide.with(context)
                .load(url)
                .error(R.mipmap.iv_shop_left_default)
                .apply(mRequestOptionsThree)
                .into(ima);
    }




    public static void setImageUrlStation(Context context, String url, ImageView ima) {
        RequestOptions.bitmapTransform(new RoundedCorners(40));

        Glide.with(context)
                .load(url)
                .error(R.mipmap.iv_station_item_no)
                .centerCrop()
                .into(ima);
    }


}
