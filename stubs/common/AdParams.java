// Part of the myTarget stand-in (the SDK is not served here): the settings of one ad object: keywords, choices position, sound, the current load.
package common;

import core.LoadMetric;
import core.RequestParams;

public class AdParams {
    private final RequestParams requestParams;
    private LoadMetric loadMetric;

    public AdParams(int slotId) {
        requestParams = new RequestParams(slotId);
    }

    public void setKeywords(String keywords) {
        requestParams.keywords = keywords;
    }

    public void setChoicesPosition(int position) {
        requestParams.choicesPosition = position;
    }

    public void setMuted(boolean muted) {
        requestParams.muted = muted;
    }

    public void setLoadMetric(LoadMetric metric) {
        loadMetric = metric;
    }

    public LoadMetric getLoadMetric() {
        return loadMetric;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }
}
