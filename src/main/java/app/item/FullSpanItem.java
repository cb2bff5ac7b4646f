/*
 * Passes every constructor form straight through to MiddleItem; it has no fields or methods of its
 * own, only a distinct class.
 */
package app.item;

import item.MiddleItem;

/**
 * Room events for UserComponent.
 */
public class FullSpanItem extends MiddleItem {
    public FullSpanItem(int itemType) {
        super(itemType);
    }

    public FullSpanItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    public FullSpanItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
