package com.galmefen.engine.rx;

/**
 * One request or result flowing through a task pipeline. Results derived from a request share its
 * state, so cancelling the request also marks every result of it as cancelled, and two tasks with
 * equal states belong to the same request.
 */
public final class Task<T> {
    public final State state;
    public final T data;

    public Task(State state, T data) {
        this.state = state;
        this.data = data;
    }

    public <R> Task<R> derive(R data) {
        return new Task<>(state, data);
    }

    public void cancel() {
        state.cancel();
    }

    public static final class State {
        private volatile boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
