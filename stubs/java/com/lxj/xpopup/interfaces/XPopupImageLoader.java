// Stand-in for XPopup 2.x's XPopupImageLoader: loads the image at uri into the full-screen viewer's ImageView.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
