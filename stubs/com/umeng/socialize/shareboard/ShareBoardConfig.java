// Stand-in for Umeng share's ShareBoardConfig (the sharing service cannot be had here): how the
// board of platforms looks.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

	public static final int BG_SHAPE_NONE = 0;

	private int menuItemBackgroundShape;
	private boolean indicatorVisibility = true;

	public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
		this.menuItemBackgroundShape = shape;
		return this;
	}

	public ShareBoardConfig setIndicatorVisibility(boolean visible) {
		this.indicatorVisibility = visible;
		return this;
	}
}
