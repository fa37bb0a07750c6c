// Stand-in for the news SDK's NewsPortalFragment (com.wellatro, an outside news feed service whose library cannot be had), written from the app's callers.
package com.wellatro.newssdk.exportui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltenor.tool.Config;
import com.wellatro.newssdk.R;
import com.wellatro.newssdk.adapter.MultipleItemQuickAdapter;
import com.wellatro.newssdk.data.card.base.FeedItem;
import com.wellatro.newssdk.data.card.model.CardTypes;
import com.wellatro.newssdk.data.card.news.PictureGalleryItem;
import com.wellatro.newssdk.data.card.video.VideoFeedItem;
import com.wellatro.newssdk.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The news portal the host app puts in its news tab: the feed service's recommended cards, a page
 * at a time (pull down for the newest, scroll to the end for more); a tapped card opens its
 * article.
 */
public class NewsPortalFragment extends Fragment {

    /** Where the feed service answers (requests keep this path on the server.url setting). */
    public static final String SERVICE = "https://feed.wellatro.example/newssdk/";
    private static final String CHANNEL = "recommend";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwipeRefreshLayout refreshLayout;
    private MultipleItemQuickAdapter adapter;
    private int page;
    private boolean hasMore;
    private boolean loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppContext.init(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ydsdk_fragment_news_portal, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ydsdk_refresh);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.ydsdk_news_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new MultipleItemQuickAdapter(getContext());
        adapter.setOnCardClickListener(new MultipleItemQuickAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(FeedItem item) {
                if (!TextUtils.isEmpty(item.url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
                }
            }
        });
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(page + 1);
                }
            }
        });
        load(1);
        return view;
    }

    /** Asks the feed service for a page of cards; page 1 takes the place of the cards shown. */
    private void load(final int wanted) {
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FeedItem> items = null;
                boolean more = false;
                try {
                    JsonObject reply = new JsonParser().parse(get(SERVICE + "feed?channel=" + CHANNEL + "&page=" + wanted))
                            .getAsJsonObject();
                    items = parse(reply);
                    more = reply.has("hasMore") && reply.get("hasMore").getAsBoolean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<FeedItem> result = items;
                final boolean resultMore = more;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (adapter == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        if (result == null) {
                            return;
                        }
                        page = wanted;
                        hasMore = resultMore;
                        if (wanted == 1) {
                            adapter.setNewData(result);
                        } else {
                            adapter.addData(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The cards of a reply, each read as the item class of its kind (videos, galleries, the rest). */
    private static List<FeedItem> parse(JsonObject reply) {
        Gson gson = new Gson();
        List<FeedItem> items = new ArrayList<>();
        for (JsonElement element : reply.getAsJsonArray("result")) {
            FeedItem item = gson.fromJson(element, FeedItem.class);
            if (item.cardType == CardTypes.CardType.VIDEO_LIVE_FOR_FLOW) {
                item = gson.fromJson(element, VideoFeedItem.class);
            } else if (item.cardType == CardTypes.CardType.PICTURE_GALLERY_OUTSIDE_CHANNEL_BIG_PICTURE) {
                item = gson.fromJson(element, PictureGalleryItem.class);
            }
            items.add(item);
        }
        return items;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Config.serverUrl(url)).openConnection();
        try {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }
}
