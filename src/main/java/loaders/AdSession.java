package loaders;

/**
 * The loader of a native or banner slot: its sources give a view that the slot shows.
 */
public class AdSession extends AdHandle {
    @Override
    protected boolean loadsView() {
        return true;
    }
}
