package adproviders;

/**
 * The placement a list is built for; its value picks the country order of the list.
 */
public class PlacementKey {
    private final String placementValue;

    public PlacementKey(String placementValue) {
        this.placementValue = placementValue;
    }

    public String getPlacementValue() {
        return placementValue;
    }
}
