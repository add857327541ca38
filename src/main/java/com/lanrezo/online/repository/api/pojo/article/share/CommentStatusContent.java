/*
 * Holds an item's comment status string, a moderation flag and a count, with static checks that
 * accept null and turn the status string into posting and reading permissions.
 */
package com.lanrezo.online.repository.api.pojo.article.share;

import java.io.Serializable;

/**
 * Comment status - enabled, disabled or read-only.
 */
public class CommentStatusContent implements Serializable {

    public static final String STATUS_DISABLED  = "disabled";
    public static final String STATUS_ENABLED   = "enabled";
    public static final String STATUS_READONLY  = "readOnly";


    private String status;
    private boolean moderated;
    private int count;

    {
        // New objects start as enabled, so an instance whose status is never set allows both
        // posting and reading.
        status = STATUS_ENABLED;
    }

    /**
     * Posting needs an exact match with enabled; readOnly, disabled, any other string or a null
     * object all give false.
     */
    public static boolean canPostComments(CommentStatusContent status){
        return status != null && STATUS_ENABLED.equals(status.status);
    }

    /**
     * Reading is allowed for every status but disabled, so enabled, readOnly, an unknown string or
     * even a null status give true; only a null object or disabled give false.
     */
    public static boolean canReadComments(CommentStatusContent status){
        return status != null && !STATUS_DISABLED.equals(status.status);
    }

    public static boolean isModerated(CommentStatusContent status) {
        return status != null &&  status.isModerated();
    }

    public CommentStatusContent(){
        super();
    }

    /**
     * Overwrites the enabled default with whatever status is passed, null included.
     */
    public CommentStatusContent(boolean isModerated, String status){
        super();

        this.status = status;
        this.moderated = isModerated;
    }

    /**
     * Creates a new instance from given status.
     *
     * @param status status
     */
    public CommentStatusContent(CommentStatusContent status){
        // The count is not copied, so the new object starts with count 0; passing null throws a
        // NullPointerException.
        super();
        this.moderated = status.isModerated();
        this.status = status.getStatus();
    }

    public int getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public boolean isModerated() {
        return moderated;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setModerated(boolean moderated) {
        this.moderated = moderated;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CommentStatusContent{" +
                "status='" + status + '\'' +
                ", moderated=" + moderated +
                ", count=" + count +
                '}';
    }

}
