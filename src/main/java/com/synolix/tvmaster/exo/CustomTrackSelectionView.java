package com.synolix.tvmaster.exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Pair;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import b.e.b.a.u2.f_2;

/**
 * The track choice of one ExoPlayer renderer, shown in a dialog: an "off" row when allowed, then
 * one row per track group of that renderer in the selector's mapped track info. The player only
 * opens it once the selector has mapped tracks.
 */
public class CustomTrackSelectionView extends LinearLayout {
    public final f_2 trackSelector;
    public final int rendererIndex;
    public final CheckedTextView disableView;
    public boolean allowAdaptiveSelections;

    public CustomTrackSelectionView(Activity activity, f_2 trackSelector, int rendererIndex) {
        super(activity);
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        setOrientation(VERTICAL);
        disableView = new CheckedTextView(activity);
        disableView.setText("None");
        disableView.setVisibility(GONE);
        addView(disableView);
        for (int group = 0; group < trackSelector.c.c[rendererIndex].e; group++) {
            CheckedTextView trackView = new CheckedTextView(activity);
            trackView.setText("Track " + (group + 1));
            addView(trackView);
        }
    }

    /** The dialog with the given title and a view for the renderer's tracks. */
    public static Pair<AlertDialog, CustomTrackSelectionView> createDialog(Activity activity, String title,
            f_2 trackSelector, int rendererIndex) {
        CustomTrackSelectionView view = new CustomTrackSelectionView(activity, trackSelector, rendererIndex);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, null).create();
        return Pair.create(dialog, view);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        disableView.setVisibility(showDisableOption ? VISIBLE : GONE);
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }
}
