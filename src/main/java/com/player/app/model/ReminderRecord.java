package com.player.app.model;

/**
 * One programme reminder of a profile: the programme, its channel, the time it starts and the
 * reminder's status ("new", then "active").
 */
public class ReminderRecord {
    public String id;
    public String profileId;
    public String status;
    /**
     * EpgUpdateTask matches this exactly against Methods.getCurrentDateTime(), so its format must
     * be identical.
     */
    public String time;
    public String title;
    public String desc;
    public String streamId;
    public String channelName;
}
