/*
 * Base for view models that keep a typed owner and a class-named log tag.
 */
package ui.main.home;

public abstract class BaseViewModel<T> {
    protected T owner;
    protected String TAG = "Live";

    public BaseViewModel(T owner) {
        this.owner = owner;
        TAG = getClass().getSimpleName();
    }

}
