package com.telririx.doclib.event;

/**
 * EventBus message with the number of unread customer-service messages.
 */
public class UnreadEventMsg {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
