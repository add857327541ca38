/*
 * Holds an article's comment settings (status, moderated flag, count), filled from JSON through
 * the no-arg constructor. Static checks accept a null instance and answer whether comments may be
 * read, posted or are moderated; reading is allowed for any status except "disabled", while
 * posting needs exactly "enabled".
 */
package com.lanrezo.online.api.pojo.article.share;

import java.io.Serializable;

public class CommentStatusContent implements Serializable{
    /*
        "status":"enabled",
        "moderated":true,
        "count":3
     */

    @SuppressWarnings("unused")
    private String status;
    @SuppressWarnings("unused")
    private boolean moderated;
    @SuppressWarnings("unused")
    private int count;

    /**
     * Default constructor for gson
     */
    @SuppressWarnings("unused")
    public CommentStatusContent(){
        // A JSON object without a status key keeps "enabled" here.
        this.status = "enabled";
    }

    /**
     * Copies status and the moderated flag only; count stays 0 in the copy.
     */
    public CommentStatusContent(CommentStatusContent other){
        this.moderated = other.isModerated();
        this.status = other.getStatus();
    }

    public String getStatus() {
        return status;
    }

    public boolean isModerated() {
        return moderated;
    }

    public int getCount() {
        return count;
    }

    /**
     * A null status counts as readable, since only "disabled" blocks reading; a null input gives
     * false.
     */
    public static boolean canReadComments(CommentStatusContent input) {
        return (input != null) && !"disabled".equals(input.status);
    }

    /**
     * A null status or any value other than "enabled", such as "disabled", blocks posting.
     */
    public static boolean canPostComments(CommentStatusContent input) {
        return (input != null) && "enabled".equals(input.status);
    }

    public static boolean isModerated(CommentStatusContent input) {
        return (input != null) && input.isModerated();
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
