package app.listeners.model;

/**
 * One live channel row of the catalogue database, with the portal's 12 live-stream fields as text.
 */
public class ChannelItem {
    /**
     * Filled by readChannels by column index, in LIVE_COLUMNS order, as the text the portal sent.
     */
    public String num;
    public String name;
    public String streamType;
    public String streamId;
    public String streamIcon;
    public String epgChannelId;
    public String added;
    public String categoryId;
    public String customSid;
    public String tvArchive;
    public String directSource;
    public String tvArchiveDuration;
}
