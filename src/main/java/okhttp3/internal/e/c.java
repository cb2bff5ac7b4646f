package okhttp3.internal.e;

import kotlin.jvm.functions.Function0;

/**
 * Task that runs the given Function0. The task name is kept in f, and name and cancelable go to a.
 */
public final class c extends a {
    final Function0 e;
    final String f;

    public c(Function0 block, String taskName, boolean taskCancelable, String name, boolean cancelable) {
        super(name, cancelable);
        this.e = block;
        this.f = taskName;
    }

    // Runs the block once; -1 means the task is not scheduled again.
    @Override
    public long f() {
        this.e.invoke();
        return -1L;
    }
}
