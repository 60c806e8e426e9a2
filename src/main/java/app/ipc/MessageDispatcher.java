/*
 * Answers request messages that arrive with a replyTo Messenger. handleMessage copies each message
 * and either starts a DispatchTask on it or, while ready is false, queues it in pending.
 * onPreExecute clears ready, and onPostExecute sets it again and starts a task for the oldest
 * queued message, so requests are served one after another in arrival order. On the first message,
 * if the dictionary list is still empty, ready is cleared and a DictionaryListListener releases
 * the queue once dictionaries exist.
 */
package app.ipc;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class MessageDispatcher extends Handler {
		/**
		 * Holds message copies in arrival order: add appends at the tail, and poll takes from the
		 * head or returns null when the queue is empty.
		 */
		public final LinkedList pending = new LinkedList();
	    public boolean ready = true;
	    public boolean initialized = true;
		  public static final class DispatchTask extends AsyncTask<Message, Void, Void> {
			/**
			 * The weak reference lets the dispatcher be collected while a task is still pending;
			 * both callbacks skip their work once it is gone.
			 */
			public final WeakReference<MessageDispatcher> dispatcher;
			public DispatchTask(MessageDispatcher messageDispatcher) {
		        this.dispatcher = new WeakReference<>(messageDispatcher);
		    }

			@Override
		    public final Void doInBackground(Message... message) {
		        Message incoming = message[0];
		        long nanoTime = System.nanoTime();
		        Message reply = Message.obtain();
		        if (reply != null) {
		            Bundle data = incoming.getData();
		            Bundle replyData = reply.getData();
		            Messenger messenger = incoming.replyTo;
		            // Without request data, a reply bundle or a replyTo Messenger, the task ends
		            // without answering.
		            if (data != null && replyData != null && messenger != null) {
		                // Any exception from parsing, building the result, writing it or sending
		                // it is swallowed, so the client then gets no reply.
		                try {
		                    ApiRequest generator = RequestParser.parse(data);
		                    generator.attachClientInfo(incoming);
		                    generator.getResult().writeTo(replyData);
		                    // Answer no sooner than 100 ms after the request arrived
		                    long elapsedMillis = (System.nanoTime() - nanoTime) / 1000000;
		                    // The clock starts when doInBackground begins, not when the message
		                    // was queued. If the work took 30 ms the task sleeps 70 ms, and if it
		                    // took 150 ms it replies at once.
		                    if (elapsedMillis < 100) {
		                        try {
		                            Thread.sleep(100 - elapsedMillis);
		                        } catch (InterruptedException unused) {
		                        }
		                    }
		                    messenger.send(reply);
		                } catch (Exception unused2) {
		                }
		            }
		        }
		        return null;
		    }

			@Override
		    public void onPreExecute() {
		        MessageDispatcher messageDispatcher = this.dispatcher.get();
		        if (messageDispatcher != null) {
		            messageDispatcher.ready = false;
		        }
		    }

			@Override
		    public void onPostExecute(Void result) {
		        MessageDispatcher messageDispatcher = this.dispatcher.get();
		        if (messageDispatcher != null) {
		            messageDispatcher.ready = true;
		            // onPostExecute runs on the main thread. Starting the next task here clears
		            // ready again through onPreExecute, and an empty queue leaves ready true.
		            Message message = (Message) messageDispatcher.pending.poll();
		            if (message != null) {
		                new DispatchTask(messageDispatcher).execute(new Message[]{message});
		            }
		        }
		    }
		}
	
		/**
		 * Declared as an inner class so it can reach the outer dispatcher's ready flag and queue.
		 */
		public final class DictionaryListListener implements DownloadController.OnDictionaryListChangedListener {
		    public final DownloadController dictionaryManager;
		    public DictionaryListListener(ParagonDictionaryManager paragonDictionaryManager) {
		        this.dictionaryManager = paragonDictionaryManager;
		    }

			@Override
		    public void onDictionaryListChanged() {
		    	DownloadController dictionaryManager = this.dictionaryManager;
		    	// While the list is still empty, the listener stays registered and waits for the
		    	// next change. Once the list has entries, the listener unregisters, so the release
		    	// happens only once.
		    	if (!dictionaryManager.getDictionaries().isEmpty()) {
		            dictionaryManager.removeOnDictionaryListChangedListener(this);
		            MessageDispatcher messageDispatcher = MessageDispatcher.this;
		            messageDispatcher.ready = true;
		            Message message = (Message) messageDispatcher.pending.poll();
		            if (message != null) {
		                new DispatchTask(messageDispatcher).execute(new Message[]{message});
		            }
		        }
		    }
		}

	@Override
  public final void handleMessage(Message message) {
        // initialized starts true and is cleared here, so this check runs for the first message
        // only.
        if (this.initialized) {
            this.initialized = false;
            DownloadController dictionaryManager = ApiRequest.dictionaryManager;
            // Hold incoming requests until the dictionary list is loaded
            if (dictionaryManager != null && dictionaryManager.getDictionaries().isEmpty()) {
                this.ready = false;
                dictionaryManager.addOnDictionaryListChangedListener(new DictionaryListListener((ParagonDictionaryManager) dictionaryManager));
            }
        }
        ApiRequest.onMessageReceived();
        // The copy is needed because the Looper recycles the original message once handleMessage
        // returns, while the task reads it later on another thread.
        Message obtain = Message.obtain(message);
        if (obtain != null) {
            if (this.ready) {
                new DispatchTask(this).execute(new Message[]{obtain});
            } else {
                this.pending.add(obtain);
            }
        }
    }
}
