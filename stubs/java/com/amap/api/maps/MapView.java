// Stand-in for AMap map SDK's MapView (drawn by native code).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A plain view with a flat background that holds an AMap (markers, camera, listeners). After onCreate and once the view
 * is shown, it tells the map's OnMapLoadedListener (once, on the main thread). A tap on it reaches AMap's marker click
 * handling.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private boolean created;
    private boolean loaded;
    private float downX, downY;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        loadWhenShown();
    }

    /** Nothing to resume: the stand-in draws nothing. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        created = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadWhenShown();
    }

    private void loadWhenShown() {
        if (created && !loaded && isAttachedToWindow()) {
            loaded = true;
            post(() -> {
                if (created && map.mapLoadedListener != null) {
                    map.mapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                map.tap(event.getX(), event.getY());
            }
        }
        return true;
    }
}
