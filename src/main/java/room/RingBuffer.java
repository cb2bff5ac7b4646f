/*
 * A byte array of fixed capacity with a filled window from start to end, where size() is end minus
 * start.
 */
package room;

public class RingBuffer {
    public int capacity;
    public byte[] data;
    public int start;
    public int end;

    public RingBuffer(int capacity) {
        data = new byte[capacity];
        this.capacity = capacity;
        start = 0;
        end = 0;
    }

    /**
     * Deep copy: a new array of the same capacity, so later writes to src don't show up here.
     */
    public RingBuffer(RingBuffer src) {
        data = new byte[src.capacity];
        this.capacity = src.capacity;

        start = src.start;
        end = src.end;
        System.arraycopy(src.data, 0, data, 0, src.capacity);
    }

    int size() {
        return end - start;
    }

    void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
