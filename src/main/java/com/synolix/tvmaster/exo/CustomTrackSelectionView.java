package com.synolix.tvmaster.exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import b.e.b.a.s2.t0;
import b.e.b.a.u2.f_2;

/**
 * The track choice of one ExoPlayer renderer, shown in a dialog: an "off" row when allowed, then
 * one row per track of each track group of that renderer in the selector's mapped track info. The
 * player only opens it once the selector has mapped tracks. It opens on the selector's current
 * choice; OK applies the checked row to the selector's parameters: "None" disables the renderer, a
 * track becomes the renderer's selection override for its group.
 */
public class CustomTrackSelectionView extends LinearLayout {
    /**
     * Mapped track groups of this renderer are read once here; a view built before tracks are
     * mapped, or with a renderer index out of range, cannot be constructed.
     */
    public final f_2 trackSelector;
    public final int rendererIndex;
    public final CheckedTextView disableView;
    public boolean allowAdaptiveSelections;
    private final t0 trackGroups;
    private final CheckedTextView[][] trackViews;

    public CustomTrackSelectionView(Activity activity, f_2 trackSelector, int rendererIndex) {
        super(activity);
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        setOrientation(VERTICAL);
        f_2.d_2 parameters = trackSelector.d();
        // An array lookup, so rendererIndex must be below the number of mapped renderers or this
        // throws.
        trackGroups = trackSelector.c.c[rendererIndex];
        f_2.SelectionOverride override = parameters.getSelectionOverride(rendererIndex, trackGroups);
        disableView = addRow(activity, "None");
        disableView.setChecked(parameters.getRendererDisabled(rendererIndex));
        // Hidden until setShowDisableOption(true), but its checked state still counts in apply():
        // a disabled renderer stays disabled on OK even while this row is hidden.
        disableView.setVisibility(GONE);
        trackViews = new CheckedTextView[trackGroups.e][];
        for (int group = 0; group < trackGroups.e; group++) {
            trackViews[group] = new CheckedTextView[trackGroups.length(group)];
            for (int track = 0; track < trackViews[group].length; track++) {
                String label = trackGroups.label(group, track);
                CheckedTextView trackView = addRow(activity, label != null ? label : "Track " + (track + 1));
                // Only the override's first track is marked, so an override of several tracks
                // shows as a single checked row.
                trackView.setChecked(!disableView.isChecked() && override != null
                        && override.groupIndex == group && override.tracks[0] == track);
                trackViews[group][track] = trackView;
            }
        }
    }

    /** A single-choice row: checking it unchecks the others. */
    private CheckedTextView addRow(Activity activity, String text) {
        CheckedTextView row = (CheckedTextView) LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_single_choice, this, false);
        row.setText(text);
        row.setOnClickListener(clicked -> {
            // Every child is a row, the None row included, so at most one row of the whole view
            // stays checked.
            for (int i = 0; i < getChildCount(); i++) {
                ((CheckedTextView) getChildAt(i)).setChecked(getChildAt(i) == clicked);
            }
        });
        addView(row);
        return row;
    }

    /** Applies the checked row to the selector (no checked track leaves the choice to the selector). */
    public void apply() {
        // Clearing first lets the new override replace any older one for this renderer; with no
        // row checked the renderer is enabled and has no override.
        f_2.e_2 builder = trackSelector.d().buildUpon().clearSelectionOverrides(rendererIndex)
                .setRendererDisabled(rendererIndex, disableView.isChecked());
        for (int group = 0; group < trackViews.length; group++) {
            for (int track = 0; track < trackViews[group].length; track++) {
                if (trackViews[group][track].isChecked()) {
                    builder.setSelectionOverride(rendererIndex, trackGroups, new f_2.SelectionOverride(group, track));
                }
            }
        }
        trackSelector.i(builder.d());
    }

    /** The dialog with the given title and a view for the renderer's tracks; OK applies the choice. */
    public static Pair<AlertDialog, CustomTrackSelectionView> createDialog(Activity activity, String title,
            f_2 trackSelector, int rendererIndex) {
        CustomTrackSelectionView view = new CustomTrackSelectionView(activity, trackSelector, rendererIndex);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setPositiveButton(android.R.string.ok, (shown, which) -> view.apply()).create();
        return Pair.create(dialog, view);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        disableView.setVisibility(showDisableOption ? VISIBLE : GONE);
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }
}
