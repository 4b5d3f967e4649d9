/*
 * Banner-style ad view that AdManager drives. createView builds the view, the setters place and
 * size it, and show and hide attach or detach it.
 */
package com.zensatia.snackio.ads;

import android.graphics.Point;

public abstract class AdView {
	public abstract void destroy();
	public abstract void hide();
	public abstract void show();
	public abstract void pause();
	public abstract void resume();

	public abstract void createView();
	public abstract void setPosition(int left, int top);
	public abstract void setSize(int width, int height);
	public abstract void setScale(float scaleX, float scaleY);
	public abstract void setAdType(int adType);
	public abstract Point getSize();
}
