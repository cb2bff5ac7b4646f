package app.item;

import item.MiddleItem;

/**
 * Room events for RoomViewModel: with 512, spanSize is the socket command and payloads[0] its JSON.
 */
public class SpanItem extends MiddleItem {
    public SpanItem(int itemType) {
        super(itemType);
    }

    public SpanItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public SpanItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
