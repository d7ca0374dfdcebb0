/*
 * Selects the row of the last older message inserted at the top of the list, at index
 * pendingMessages.size() - 1.
 */
package com.rentano.android.message;

class MymsgChatScrollRunnable
        implements Runnable
{

    private final MymsgChatRefreshHandler handler;

    MymsgChatScrollRunnable(MymsgChatRefreshHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        this.handler.listener.activity.chatListView.setSelection(this.handler.listener.activity.pendingMessages.size() - 1);
    }
}
