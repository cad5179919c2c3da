package com.synolix.tvmaster;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host fixture (robolectric.properties): Robolectric's SurfaceView holder has no Surface, where a
 * device's has one; LibVLC's window reads it when the player attaches its views. This holder
 * hands out an unconnected Surface (not valid, so LibVLC waits for a real one).
 */
@Implements(SurfaceView.class)
public class ShadowVideoSurfaceView extends ShadowSurfaceView {
    /**
     * getHolder() hands out this one holder every time. Each getSurface() call returns a new
     * unconnected Surface.
     */
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return new Surface();
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
