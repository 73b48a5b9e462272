// Part of the myTarget stand-in (the SDK is not served here): the parameters an ad request is sent with.
package core;

public class RequestParams {
    public final int slotId;
    public String keywords;
    public int choicesPosition;
    public boolean muted;

    public RequestParams(int slotId) {
        this.slotId = slotId;
    }
}
