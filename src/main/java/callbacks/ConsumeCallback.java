package callbacks;

/** Outcome of consuming a purchase through billing.PurchaseHelper. */
public interface ConsumeCallback {
    void onSuccess();

    void onConsumeFailed(String error);

    void onInitFailed(String error);
}
