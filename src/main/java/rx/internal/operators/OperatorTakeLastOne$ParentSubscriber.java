/*
 * Subscriber that keeps only the most recent upstream value and hands it to the child, followed by
 * completion, once upstream has completed and the child has requested a positive amount. The
 * atomic state lets onCompleted and requestMore race: whichever comes second moves the state to 3
 * and calls emit, so the value is delivered once. An upstream with no values completes the child
 * at once, and errors pass straight through.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.exceptions.Exceptions;

@SuppressWarnings("unchecked")
class OperatorTakeLastOne$ParentSubscriber<T> extends Subscriber<T> {
    private final Subscriber<? super T> child;
    private final static Object ABSENT = new Object();
    /**
     * ABSENT marks that no value has arrived yet, so a null value from upstream can still be
     * delivered.
     */
    private T last = (T) ABSENT;
    /** 
     * The state when the child requests the last one or the subscription completes without a request.
     * 0 = initial 
     * 1 = fast path completion
     * 2 = backpressure request
     * 3 = consumed
     */     
    private final AtomicInteger state = new AtomicInteger();
    OperatorTakeLastOne$ParentSubscriber(Subscriber<? super T> child) {
        this.child = child;
    }
    
    /**
     * Requests of zero or less are ignored; the loop retries when another thread changes the state
     * between the read and the compare-and-set.
     */
    void requestMore(long n) {
        if (n > 0) {
            for (;;) {
                int s = state.get();
                if (s == 0) {
                    if (state.compareAndSet(0, 2)) {
                        break;
                    }
                } else
                if (s == 1) {
                    if (state.compareAndSet(1, 3)) {
                        emit();
                        break;
                    }
                } else {
                    // already requested or consumed
                    break;
                }
            }
        }
    }
    
    @Override
    public void onCompleted() {
        // No value arrived, so the child completes at once without waiting for a request.
        if (last == ABSENT) {
            child.onCompleted();
        } else {
            for (;;) {
                int s = state.get();
                if (s == 0) {
                    if (state.compareAndSet(0, 1)) {
                        break;
                    }
                } else
                if (s == 2) {
                    if (state.compareAndSet(2, 3)) {
                        emit();
                        break;
                    }
                } else {
                    // already completed or consumed
                    break;
                }
            }
        }
    }
    
    private void emit() {
        // An unsubscribed child gets nothing; the stored value is cleared in both branches so it
        // is no longer held.
        if (isUnsubscribed()) {
            last = null;
        } else {
            T v = last;
            last = null;
            if (v != ABSENT) {
                try {
                    child.onNext(v);
                } catch (Throwable e) {
                    // When onNext throws, the error goes to throwOrReport and onCompleted is
                    // skipped.
                    Exceptions.throwOrReport(e, child);
                    return;
                }
            }
            if (!isUnsubscribed()) {
                child.onCompleted();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        child.onError(e);
    }

    @Override
    public void onNext(T value) {
        // Each value overwrites the one before, so only the last is kept.
        this.last = value;
    }
}
