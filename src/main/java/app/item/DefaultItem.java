/*
 * Hands each of its three constructor forms unchanged to MiddleItem, so it adds no state and
 * differs from MiddleItem only by class.
 */
package app.item;

import item.MiddleItem;

/**
 * Room events for RoomAnchorComponent.
 */
public class DefaultItem extends MiddleItem {
    public DefaultItem(int itemType) {
        super(itemType);
    }

    public DefaultItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public DefaultItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
