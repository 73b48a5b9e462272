package app.model;

/** A row of a selection list: its title and whether it is selected. */
public class SelectableItem {
    private final String title;
    private boolean selected;

    public SelectableItem(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
