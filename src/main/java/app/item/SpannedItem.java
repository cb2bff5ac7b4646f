/*
 * Relays its three constructor forms to MiddleItem without change and declares no members, so its
 * class is its only difference.
 */
package app.item;

import item.MiddleItem;

/**
 * Room events for ChatComponent.
 */
public class SpannedItem extends MiddleItem {
    public SpannedItem(int itemType) {
        super(itemType);
    }

    public SpannedItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public SpannedItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
