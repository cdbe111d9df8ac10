package com.brabetor.android.intent;

import android.content.Intent;

/**
 * Local broadcast of the mailbox's unread message count. The count is carried in a Java field,
 * so it is read only through getUnreadCount().
 */
public class UnreadedMailBoxIntent extends Intent {

    public static final String UNREADED_MAIL_BOX_ACTION = "com.brabetor.android.UnreadedMailBoxAction";

    private final int unreadCount;

    public UnreadedMailBoxIntent(int unreadCount) {
        super(UNREADED_MAIL_BOX_ACTION);
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

}
