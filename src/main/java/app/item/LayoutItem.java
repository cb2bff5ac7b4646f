package app.item;

/**
 * An account event (login, register, agreement …): action code, result (1 success, -1 failure)
 * and extras such as the server's message.
 */
public class LayoutItem {
    public int action;
    public int result;
    public Object[] extras;

    public LayoutItem(int action) {
        this.action = action;
    }

    public LayoutItem(int action, int result) {
        this.action = action;
        this.result = result;
    }

    public LayoutItem(int action, int result, Object... extras) {
        this.action = action;
        this.result = result;
        this.extras = extras;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
