/*
 * Moves the picker's month forward by one and reloads the date, leaving the year, day, hour and
 * minute unchanged.
 */
package app.listeners;

import android.view.View;

import com.synolix.tvmaster.ChannelPickerActivity;

public class ChannelPickerMonthNextListener implements View.OnClickListener {
    public final ChannelPickerActivity activity;

    public ChannelPickerMonthNextListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // monthNumber is 1-based and only values 1 to 11 advance, so 12 stays put. Example: 11
        // becomes 12, the label shows monthNames[11], and month becomes "12".
        if (activity.monthNumber > 0 && activity.monthNumber < 12) {
            activity.monthNumber++;
            activity.monthText.setText(activity.monthNames[activity.monthNumber - 1]);
            activity.month = String.valueOf(activity.monthNumber);
            activity.loadDate(activity.year, activity.month, activity.day, activity.hour, activity.minute);
        }
    }
}
