/*
 * Runs incoming client messages one at a time. handleMessage copies each message and, depending on
 * the shared ready flag, either starts a background task at once or queues the copy. Each task
 * parses the request into a handler, builds the reply bundle, pads the elapsed time to a minimum
 * and sends the reply to the message's replyTo messenger. When a task finishes, processNext marks
 * the handler ready and starts the next queued message. On the first message, if the dictionary
 * engine has no dictionaries yet, nothing runs until that list becomes non-empty.
 */
package com.galmefen.odapi_ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.galmefen.dictionary_manager.DownloadController;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

class MessageQueueHandler extends Handler {
    /**
     * Messages that wait while a task runs or while the engine has no dictionaries; processNext
     * drains them one at a time.
     */
    private final Queue<Message> pending = new LinkedList<>();
    /**
     * True when no task is running. onPreExecute and the engine wait clear it, and processNext
     * sets it again.
     */
    private boolean ready = true;
    /**
     * Makes subscribeToEngine act on the first message only.
     */
    private boolean initRequested = true;

    private static class MessageTask extends AsyncTask<Message, Void, Void> {
        /**
         * Held weakly so a pending task does not keep the handler alive; if the handler is gone,
         * the post-execute step does nothing.
         */
        private final WeakReference<MessageQueueHandler> owner;

        MessageTask(MessageQueueHandler owner) {
            this.owner = new WeakReference<>(owner);
        }

        /**
         * Only messages[0] is used. Any failure in parsing, handling or sending is swallowed, so
         * that client gets no reply, but onPostExecute still runs and the queue keeps moving.
         */
        private Void processMessage(Message[] messages) {
            long startTime = System.nanoTime();
            Message response = Message.obtain();
            if (response != null) {
                Bundle request = messages[0].getData();
                Bundle responseData = response.getData();
                Messenger client = messages[0].replyTo;
                if (request != null && responseData != null && client != null) {
                    try {
                        RequestHandler handler = RequestParser.parseRequest(request);
                        handler.handle(messages[0]);
                        handler.getResponse().fillBundle(responseData);
                        // Sleeps on the background thread before sending, so the delay never
                        // blocks the handler's own thread.
                        throttle(startTime);
                        client.send(response);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            return null;
        }

        protected void onProcessed(Void res) {
            MessageQueueHandler owner = this.owner.get();
            if (owner != null) {
                // Starts the next queued message after each task, whether that task succeeded or
                // not.
                owner.processNext();
            }
        }

        @Override
        protected Void doInBackground(Message[] messages) {
            return processMessage(messages);
        }

        @Override
        protected void onPostExecute(Void res) {
            onProcessed(res);
        }

        @Override
        protected void onPreExecute() {
            MessageQueueHandler owner =  this.owner.get();
            if (owner != null) {
                // Set before the background work starts, so messages arriving meanwhile are queued
                // instead of starting a second task.
                owner.ready = false;
            }
        }
    }

    private class EngineReadyListener implements DownloadController.DictionaryChangeListener {
        private final DownloadController engine;

        EngineReadyListener(DownloadController engine) {
            this.engine = engine;
        }

        @Override
        public void onDictionaryListChanged() {
            // Waits for the first non-empty dictionary list, then unregisters so this runs only
            // once, and starts the first queued message.
            if (!engine.getDictionaries().isEmpty()) {
                engine.unregisterObserver(this);
                processNext();
            }
        }
    }

    private void processNext() {
        // Set even when the queue is empty, so the next incoming message is dispatched directly.
        ready = true;
        Message next = pending.poll();
        if (next != null) {
            dispatch(next);
        }
    }

    private void dispatch(Message msg) {
        // A new task is created for each message, because an AsyncTask instance can be executed
        // only once.
        new MessageTask(this).execute(msg);
    }

    private void subscribeToEngine() {
        if (initRequested) {
            initRequested = false;
            DownloadController engine = RequestHandler.getDictionaryManager();
            // With no engine, or with dictionaries already loaded, nothing waits and messages are
            // dispatched at once.
            if (engine != null && engine.getDictionaries().isEmpty()) {
                ready = false;
                engine.registerObserver(new EngineReadyListener(engine));
            }
        }
    }

    // Makes every reply take at least 100 ms
    private static void throttle(long startTime) {
        // Converts nanoseconds to milliseconds; for example, 30 ms elapsed sleeps 70 ms, while 120
        // ms elapsed does not sleep at all.
        long elapsed = (System.nanoTime() - startTime) / 1000000;
        if (elapsed < 100) {
            try {
                Thread.sleep(100-elapsed);
            } catch (InterruptedException e) {
                // ignored
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        subscribeToEngine();
        RequestHandler.onRequestReceived();
        // The looper recycles the incoming Message after handleMessage returns, so a copy is what
        // gets queued or handed to the task.
        Message copy = Message.obtain(msg);
        if (copy != null)
        {
            if (ready) {
                dispatch(copy);
            } else {
                pending.add(copy);
            }
        }
    }
}
