// Stand-in for SmartRefreshLayout 1.1.x's RefreshLayout interface (com.scwang.smartrefresh; no
// registry serves it here): what the screens call on their pull-to-refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

	RefreshLayout setOnRefreshListener(OnRefreshListener listener);

	/** Also turns loading more on, unless setEnableLoadMore was called before. */
	RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

	RefreshLayout setEnableLoadMore(boolean enabled);

	/** Whether reaching the end of the content starts loading more without a pull. */
	RefreshLayout setEnableAutoLoadMore(boolean enabled);

	/** Ends the refresh; the layout can load more again. */
	RefreshLayout finishRefresh();

	RefreshLayout finishLoadMore();

	/** Ends loading more and tells that there is no more: pulling up no longer loads. */
	RefreshLayout finishLoadMoreWithNoMoreData();

	ViewGroup getLayout();
}
