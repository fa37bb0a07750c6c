// Stand-in for the youth banner library's OnBannerListener (com.youth.banner 1.4.x; no registry
// serves it here): told which image (0-based) was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
	void OnBannerClick(int position);
}
