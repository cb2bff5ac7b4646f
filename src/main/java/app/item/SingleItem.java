package app.item;

/**
 * A one-code event, such as 17: the splash ad has finished or was skipped.
 */
public class SingleItem {
    public int action;
    public int result;

    public SingleItem(int action) {
        this.action = action;
    }
}
