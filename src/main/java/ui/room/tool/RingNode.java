package ui.room.tool;

/**
 * isUsed starts false. used and release toggle the flag that NodePool checks.
 */
public class RingNode {
    boolean isUsed = false;
    RingNode previous;
    public RingNode next;

    public boolean hasNext(){
        return next != null;
    }
    public boolean hasPrevious(){
        return previous != null;
    }
    public void release(){
        isUsed = false;
    }
    public void used(){
        isUsed = true;
    }
}
