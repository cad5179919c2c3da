/*
 * Steps the channel picker's minute up by one and reloads the channel list for the new time.
 */
package app.listeners;

import android.view.View;

import com.synolix.tvmaster.ChannelPickerActivity;

public class ChannelPickerMinuteUpListener implements View.OnClickListener {
    public final ChannelPickerActivity activity;

    public ChannelPickerMinuteUpListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Upward steps are capped at 59 with no wrap. At 58 a click gives 59 and reloads; at 59
        // the click does nothing.
        if (activity.minuteValue < 59) {
            activity.minuteValue++;
            activity.minuteText.setText(String.valueOf(activity.minuteValue));
            // The string copy in minute is what loadChannels receives, so it must be updated
            // before that call.
            activity.minute = String.valueOf(activity.minuteValue);
            activity.loadChannels(activity.year, activity.month,
                    activity.day, activity.hour, activity.minute);
        }
    }
}
