package app.view2;

/**
 * Levels default to 1, 0.5 and 0. The setters check neither their order nor their range.
 */
public class ScaleSettings {

    public float upperLevel = 1f;
    public float middleLevel = 0.5f;
    public float lowerLevel = 0;

    public static ScaleSettings create() {
        return new ScaleSettings();
    }

    public float getMiddleLevel() {
        return middleLevel;
    }

    public void setUpperLevel(float upperLevel) {
        this.upperLevel = upperLevel;
    }

    public float getUpperLevel() {
        return upperLevel;
    }

    public void setMiddleLevel(float middleLevel) {
        this.middleLevel = middleLevel;
    }

    public void setLowerLevel(float lowerLevel) {
        this.lowerLevel = lowerLevel;
    }

    public float getLowerLevel() {
        return lowerLevel;
    }
}
