package ui.main.home;

public abstract class BaseViewModel<T> {
    protected T context;
    protected String TAG = "Live";

    public BaseViewModel(T t) {
        context = t;
        // The "Live" default is replaced by the concrete class name, for example "HomeTabModel".
        TAG = getClass().getSimpleName();
    }

}
