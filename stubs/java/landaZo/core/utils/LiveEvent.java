// Stand-in for the landaZo SDK: a LiveData value that is handed out once.
package landaZo.core.utils;

public class LiveEvent<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public LiveEvent(T content) {
        this.content = content;
    }

    /** The content the first time it is asked for, null after that. */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
