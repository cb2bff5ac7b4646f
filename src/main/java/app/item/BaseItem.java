package app.item;

/**
 * Base of the room events: itemType is the event code, spanSize an int value (for 512 the socket
 * command), payloads the other values.
 */
public class BaseItem {
    public int itemType;
    public int spanSize;
    public Object[] payloads = new Object[0];

    public BaseItem(int itemType) {
        this.itemType = itemType;
    }

    public BaseItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public BaseItem(int itemType, Object... payloads) {
        this.itemType = itemType;
        this.payloads = payloads;
    }

    public void setPayloads(Object... payloads) {
        this.payloads = payloads;
    }
}
