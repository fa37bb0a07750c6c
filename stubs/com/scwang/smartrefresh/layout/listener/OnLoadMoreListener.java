// Stand-in for SmartRefreshLayout 1.1.x's OnLoadMoreListener (com.scwang.smartrefresh; no registry
// serves it here): told when the user pulls up past the end of the content, or reaches it.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
	void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
