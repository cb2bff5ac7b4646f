/*
 * Each of the three constructors goes straight to MiddleItem; nothing is added, so only the class
 * itself sets these events apart.
 */
package app.item;

import item.MiddleItem;

/**
 * Room events for GiftComponent.
 */
public class PayloadItem extends MiddleItem {
    public PayloadItem(int itemType) {
        super(itemType);
    }

    public PayloadItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public PayloadItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
