/*
 * Wraps an observer so that onNext, onError and onComplete reach it one at a time, even when they
 * are called from several threads. The first caller to find no emission in progress takes the
 * emitting flag and calls downstream directly. Callers that arrive meanwhile store their event in
 * a queue, which the emitting thread replays in drainLoop before it releases the flag. Once done
 * is set, later events are ignored and late errors go to the global handler. Disposal and its
 * status are delegated to the upstream received in onSubscribe.
 */
package rx.serialized;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;

import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

// Serializes calls to the downstream observer; events arriving while another one is emitted are queued.
public final class SerializedObserver implements Observer, Disposable {
    final boolean delayError;
    /**
     * True while some thread is calling downstream or draining the queue; read and written under
     * this object's lock.
     */
    boolean emitting;
    /**
     * Volatile so the first check in each method can skip the lock once the stream has ended; it
     * is checked again under the lock before acting.
     */
    volatile boolean done;
    final Observer downstream;
    /**
     * Created on first need with node capacity 4, and set back to null each time drainLoop takes
     * it.
     */
    AppendOnlyLinkedArrayList queue;
    Disposable upstream;

    public SerializedObserver(Observer downstream) {
        this(downstream, false);
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(Disposable s) {
        // validate refuses a second upstream and disposes it, so downstream receives onSubscribe
        // only once.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
        }
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
        if (this.done) {
            return;
        }
        synchronized (this) {
            AppendOnlyLinkedArrayList list;
            if (this.done) {
                return;
            }
            // Another thread is emitting, so the completion is queued for it to deliver. done
            // stays false here, so events arriving afterwards are still queued, and the drain
            // stops at the completion.
            if (this.emitting) {
                list = this.queue;
                if (list == null) {
                    list = new AppendOnlyLinkedArrayList(4);
                    this.queue = list;
                }
                list.add(NotificationLite.complete());
                return;
            }
            // done and emitting are both set before the lock is released, so no other event can
            // reach downstream after the completion.
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override // io.reactivex.disposables.Disposable
    public boolean isDisposed() {
        return this.upstream.isDisposed();
    }

    @Override // io.reactivex.Observer
    public void onNext(Object t) {
        if (this.done) {
            return;
        }
        // A null item cancels the upstream and is turned into a NullPointerException error.
        if (t == null) {
            this.upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                AppendOnlyLinkedArrayList list = this.queue;
                if (list == null) {
                    list = new AppendOnlyLinkedArrayList(4);
                    this.queue = list;
                }
                list.add(NotificationLite.next(t));
                return;
            }
            this.emitting = true;
        }
        // Called outside the lock so a slow downstream does not block producers, who queue
        // instead; drainLoop then replays what they queued.
        this.downstream.onNext(t);
        drainLoop();
    }

    @Override // io.reactivex.disposables.Disposable
    public void dispose() {
        this.upstream.dispose();
    }

    /**
     * Each pass takes the queue under the lock and replays it outside. emitting is cleared only
     * when a check finds the queue empty, so an event queued during replay is caught by the next
     * pass. If accept reports a terminal event, the loop ends with emitting still true, which
     * keeps later onNext calls queued rather than delivered.
     */
    void drainLoop() {
        while (true) {
            AppendOnlyLinkedArrayList list;
            synchronized (this) {
                list = this.queue;
                if (list == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
            if (list.accept(this.downstream)) {
                return;
            }
        }
    }

    @Override // io.reactivex.Observer
    public void onError(Throwable t) {
        boolean reportError;
        // An error after the stream has ended cannot go downstream, so it goes to the global
        // RxJava error handler.
        if (this.done) {
            RxJavaPlugins.onError(t);
            return;
        }
        synchronized (this) {
            if (this.done) {
                reportError = true;
            } else if (this.emitting) {
                this.done = true;
                AppendOnlyLinkedArrayList list = this.queue;
                if (list == null) {
                    list = new AppendOnlyLinkedArrayList(4);
                    this.queue = list;
                }
                Object e = NotificationLite.error(t);
                // With delayError the error waits behind the queued items; otherwise setFirst
                // overwrites the head slot, so the drain meets the error first and stops, dropping
                // what was queued.
                if (this.delayError) {
                    list.add(e);
                } else {
                    list.setFirst(e);
                }
                return;
            } else {
                this.done = true;
                this.emitting = true;
                reportError = false;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }
        // Delivered directly with emitting left true, so nothing follows the error.
        this.downstream.onError(t);
    }

    /**
     * delayError decides whether an error raised during emission is delivered after the queued
     * items or in place of them.
     */
    public SerializedObserver(Observer downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }
}
