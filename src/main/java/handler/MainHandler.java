package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that passes each message on to its callback (the main activity, which
 * posts its banner and location refresh messages through it). The callback is held weakly, so a
 * delayed message still queued does not keep a finished activity alive.
 */
public class MainHandler extends Handler {

	/**
	 * Handles the messages that reach the MainHandler.
	 */
	public interface Callback {
		void handleMessage(Message message);
	}

	public final WeakReference<Callback> callback;

	public MainHandler(Callback callback) {
		// The handler is bound to the main looper whichever thread builds it, so messages are
		// always handled on the UI thread.
		super(Looper.getMainLooper());
		this.callback = new WeakReference<>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		// This is null once the callback has been collected, and the message is then dropped
		// unhandled.
		Callback target = callback.get();
		if (target != null) {
			target.handleMessage(msg);
		}
	}
}
