// Stand-in for ExoPlayer's player view (real name, as the code calls it). It does no decoding and shows no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.e.b.a.r1;

/** The view a player draws into; usable from an XML layout. It keeps its player, resize mode and controller flag. */
public class PlayerView extends FrameLayout {
    private r1 player;
    private int resizeMode;
    private boolean useController = true;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(r1 player) {
        // Only stored; ExoPlayer's view also attaches its video output.
        this.player = player;
    }

    /** 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    /** Whether the view's own playback controls are used (the code draws its own). */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
