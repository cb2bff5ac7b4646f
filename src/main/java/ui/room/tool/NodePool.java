/*
 * Keeps a linked list of RingNode objects for reuse; add appends at the tail and no method removes
 * nodes. acquireUnused scans from head and returns the first node whose used flag is clear, or
 * null. Every method locks on the pool, so calls from different threads do not interleave.
 */
package ui.room.tool;

import logging.Logger;

public class NodePool {
    public RingNode head;
    RingNode tail;
    int size;

    public void add(RingNode node) {
        synchronized (this) {
            if (node == null)
                return;

            if (isEmpty()) {
                tail = head = node;
                size++;
                return;
            }

            tail.next = node;
            node.previous = tail;
            tail = node;
            size++;
        }
    }

    /**
     * The flag is not set here, so the caller must mark the node used or the same node is returned
     * again.
     */
    public RingNode acquireUnused() {
        synchronized (this) {
            if (isEmpty())
                return null;

            Logger.verbose("BaseRing", "nodeNum = " + size);

            if (!this.head.isUsed)
                return head;
            else if (size == 1)
                return null;

            for (RingNode node = this.head; node.hasNext(); ) {
                node = node.next;
                if (!node.isUsed)
                    return node;
            }

            return null;
        }

    }

    public boolean isEmpty() {
        synchronized (this) {
            return size == 0;
        }
    }

}
