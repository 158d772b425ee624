/*
 * One-way calls from game to host; sendMessage carries an integer action code.
 */
package com.melvevio.games.junglebike;

/** What the game asks of its Android host: ads, store page and sharing by code, and analytics. */
public interface GameCallback {
	void sendMessage(int msg);

	void sendEvent(String event);

	void trackScreen(String screen);
}
