/*
 * Feeds a banner with one full-size ImageView per string in the data list, each loaded through
 * Glide from that string. BannerAdapter drives it by calling onCreateHolder to build an empty view
 * and onBindView to fill it for the current position.
 */
package com.welvoro.cdm.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<String, ImageAdapter.BannerViewHolder> {

    public ImageAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the view on both axes, so images whose aspect ratio
        // differs from the banner appear distorted rather than cropped.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String data, int position, int size) {
        // Glide is bound to the item view's lifecycle and loads data as a path or URL; position
        // and size are not used, so every page is rendered the same way.
        Glide.with(holder.itemView)
                .load(data)
                .into(holder.imageView);
    }

    /**
     * Inner class that keeps a typed reference to the ImageView so onBindView can load into it
     * without a lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
