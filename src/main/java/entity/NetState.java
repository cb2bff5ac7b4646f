package entity;

/**
 * A change of the network: the connection came back, or it was lost.
 */
public class NetState {
    public boolean isNetRecover;
    public boolean isNetInterrupt;

    public NetState(boolean isNetRecover, boolean isNetInterrupt) {
        this.isNetRecover = isNetRecover;
        this.isNetInterrupt = isNetInterrupt;
    }

    @Override
    public String toString() {
        return "NetState{isNetRecover=" + isNetRecover + ", isNetInterrupt=" + isNetInterrupt + "}";
    }
}
