/*
 * Receives each event twice: on the bus thread, then through the Handler.
 */
package com.android.utils.eventbus;

public interface IEventListener {
	void doInBackgroundThread(BusEvent event);
	void doInUiThread(BusEvent event);
}
