package ads.model;

import app.ads.model.RequestParamsBundle;

/**
 * One ad request of a slot's list: the network adapter that serves it, the order key it is sorted
 * and tagged by (the name the caller or the server's ad order gives the source) and its parameters
 * (ad unit id and extras). The lists are tried in order until one source gives an ad.
 */
public class AdItem {
    private final String adapter;
    private String orderKey;
    private final RequestParamsBundle params;

    public AdItem(String adapter, String orderKey, RequestParamsBundle params) {
        this.adapter = adapter;
        this.orderKey = orderKey == null ? "" : orderKey;
        this.params = params;
    }

    public String getAdapter() {
        return adapter;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey == null ? "" : orderKey;
    }

    public RequestParamsBundle getParams() {
        return params;
    }

    public String getUnitId() {
        return params == null ? "" : params.getId();
    }

    @Override
    public String toString() {
        return adapter + "[" + orderKey + "] " + getUnitId();
    }
}
