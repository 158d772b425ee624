/*
 * Each frame only clears the colour buffer to a fixed green, with no scene drawn; the host
 * callback given at construction stays in a public final field for the game's code.
 */
package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/** The game. Its scenes and art are not in this project: it clears the screen to one colour. */
public class JungleBike extends ApplicationAdapter {

	/** The host's callback, for the game's screens. */
	public final GameCallback callback;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.2f, 0.5f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
