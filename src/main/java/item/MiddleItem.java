package item;

import app.item.BaseItem;

/**
 * Common type of the room events. Each subscriber takes one concrete class, so the concrete
 * classes are siblings.
 */
public abstract class MiddleItem extends BaseItem {
    protected MiddleItem(int itemType) {
        super(itemType);
    }

    protected MiddleItem(int itemType, int spanSize) {
        super(itemType, spanSize);
    }

    protected MiddleItem(int itemType, Object... payloads) {
        super(itemType, payloads);
    }
}
