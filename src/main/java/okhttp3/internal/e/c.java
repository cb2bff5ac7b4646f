package okhttp3.internal.e;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.concurrent.Task;

/**
 * Task that runs the given Function0. The task name is kept in f, and name and cancelable go to Task.
 */
public final class c extends Task {
    final Function0 e;
    final String f;

    public c(Function0 block, String taskName, boolean taskCancelable, String name, boolean cancelable) {
        super(name, cancelable);
        this.e = block;
        this.f = taskName;
    }

    // Runs the block once; -1 means the task is not scheduled again.
    @Override
    public long runOnce() {
        this.e.invoke();
        return -1L;
    }
}
