/*
 * A single Subscription that always reports unsubscribed; unsubscribing it does nothing.
 */
package app.subscription;

import rx.Subscription;

public enum Unsubscribed implements Subscription {

    INSTANCE;

    @Override
    public boolean isUnsubscribed() {
        return true;
    }

    @Override
    public void unsubscribe() {
    }
}
