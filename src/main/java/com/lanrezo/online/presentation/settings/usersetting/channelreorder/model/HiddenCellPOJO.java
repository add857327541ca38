package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model;

/**
 * POJO which serves as a divider row explaining why there are hidden items after it in the adapter.
 */
public class HiddenCellPOJO extends MenuRow{
    /**
     * Every divider passes the same fixed "hidden" value to MenuRow, so instances cannot be told
     * apart by it.
     */
    public HiddenCellPOJO() {
        super("hidden");
    }
}
