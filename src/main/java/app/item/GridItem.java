package app.item;

import item.MiddleItem;

/**
 * For RoomActivity: entering, leaving, switching and closing the room. message is a string
 * resource for a dialog.
 */
public class GridItem extends MiddleItem {
    public int message;

    public GridItem(int itemType) {
        super(itemType);
    }

    public GridItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public GridItem(int itemType, int spanSize, int message) {
        super(itemType, spanSize);
        this.message = message;
    }

    public GridItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
