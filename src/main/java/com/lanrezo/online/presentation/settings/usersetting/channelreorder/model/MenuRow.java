/*
 * Serializable base for reorder-menu rows that carries only a type string fixed at construction;
 * ChannelPOJO passes its own label.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.model;

import java.io.Serializable;

public class MenuRow implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mType;

    public MenuRow(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

}
