package app.subscription;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * A Subscription that can release its reference to the actual Subscription after it is
 * unsubscribed, making it a plain Subscription implementor, yet still allow swapping
 * out other Subscriptions.
 */
public final class SwappableSubscription extends AtomicReference<Subscription>
  implements Subscription {

  @Override
  public boolean isUnsubscribed() {
    return get() == Unsubscribed.INSTANCE;
  }

  @Override
  public void unsubscribe() {
    Subscription current = get();
    Unsubscribed unsubscribed = Unsubscribed.INSTANCE;
    // A plain read first skips the atomic write once already unsubscribed.
    if (current != unsubscribed) {
      current = getAndSet(unsubscribed);
      // Only the caller whose getAndSet saw a live value unsubscribes it, so that happens once.
      if (current != null && current != unsubscribed) {
        current.unsubscribe();
      }
    }
  }

  public boolean setSubscription(Subscription subscription) {
    Subscription current;
    for (; ; ) {
      current = get();
      // Once unsubscribed, an incoming subscription is released at once and false returned.
      if (current == Unsubscribed.INSTANCE) {
        if (subscription != null) {
          subscription.unsubscribe();
        }
        return false;
      }
      if (compareAndSet(current, subscription)) {
        return true;
      }
    }
  }
}
