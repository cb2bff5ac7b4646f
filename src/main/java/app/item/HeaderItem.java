/*
 * Forwards all three constructors unchanged to MiddleItem, adding no state, so an instance differs
 * from MiddleItem only by its class.
 */
package app.item;

import item.MiddleItem;

/**
 * Room events for VideoComponent.
 */
public class HeaderItem extends MiddleItem {
    public HeaderItem(int itemType) {
        super(itemType);
    }

    public HeaderItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public HeaderItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
