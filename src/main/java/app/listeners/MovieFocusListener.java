/*
 * Focus handler for a VOD card. Losing focus hides the title and shows the unselected card
 * background. Gaining focus shows the title, highlights the card and opens the item at the card's
 * position.
 */
package app.listeners;

import android.view.View;

import app.core.SettingsLocator;
import app.settings.AppSettings;
import app.settings.SettingsStore;

import com.synolix.tvmaster.R;

public class MovieFocusListener implements View.OnFocusChangeListener {
    public final VodFragment.VodItem vodItem;
    public final VodFragment.VodViewHolder holder;

    public MovieFocusListener(VodFragment.VodItem vodItem, VodFragment.VodViewHolder holder) {
        this.vodItem = vodItem;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            holder.titleView.setVisibility(View.GONE);
            holder.cardView.setBackgroundResource(R.drawable.orplayer_card_not_selected);
        } else {
            // The view tag must be a decimal string, or parseInt throws NumberFormatException; tag
            // "3" gives position 3.
            int position = Integer.parseInt(v.getTag().toString());
            AppSettings prefs = SettingsLocator.getSettings();
            // In demo mode the real title is replaced with a numbered label, so position 3 shows
            // "Movie 3".
            if (((SettingsStore) prefs).getBoolean("ORT_isDemo", false)) {
                holder.titleView.setText("Movie " + String.valueOf(position));
            }
            holder.titleView.setVisibility(View.VISIBLE);
            holder.cardView.setBackgroundResource(R.drawable.orplayer_card_selected);
            // Playback is switched off and the loading indicator shown before openItem runs, so
            // every focus gain starts a fresh open of the item with mode "cont".
            vodItem.owner.setPlaybackEnabled(false);
            vodItem.owner.setLoadingVisible(true);
            VodFragment.openItem(vodItem.owner, "cont", position);
        }
    }
}
