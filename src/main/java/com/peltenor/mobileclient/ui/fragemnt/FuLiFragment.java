/*
 * Shows a discovery screen: a pull-to-refresh list whose header holds two auto-playing banners and
 * two grids, followed by a list of welfare items. initView builds the header, the adapters and all
 * click handlers, and fetchData asks a DescoveryPresenter for data. onSuccess stores the result in
 * descoveryData, fills every adapter and banner, then ends the refresh, while onError only ends
 * it. The click handlers read descoveryData and bannerImageListTopDetail, so they rely on
 * onSuccess having run. Each link either opens a web activity inside the app or, for ad links,
 * fetches JSON whose landing URL is opened with ACTION_VIEW.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AdData;
import com.peltenor.mobileclient.model.DescoveryData;
import com.peltenor.mobileclient.presenter.DiscoveryRequest.DescoveryPresenter;
import com.peltenor.mobileclient.presenter.DiscoveryRequest.DescoveryView;
import com.peltenor.mobileclient.ui.activity.DiscoveryDetailWebActivity;
import com.peltenor.mobileclient.ui.activity.WebViewActivity;
import com.peltenor.mobileclient.ui.adapter.DiscoveryMiddleAdapter;
import com.peltenor.mobileclient.ui.adapter.DiscoveryTopAdapter;
import com.peltenor.mobileclient.ui.adapter.FuLiBottomAdapter;
import com.peltenor.mobileclient.ui.weiget.CustomHomeViewHolder;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridViewWithLine;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.CustomViewHolder;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.MyBanner;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.listener.OnBannerListener;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.BannerViewHolder;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.HolderCreator;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Implements DescoveryView so the presenter created in fetchData can deliver results through
 * onSuccess and onError.
 */
public class FuLiFragment extends BaseMvpFragment implements DescoveryView {



    private MyBanner banner;
    private MyBanner bannerTop;
    private View view;

    NonScrollGridView nonScrollGridView;
    NonScrollGridViewWithLine noScrollListViewMiddle;
    private DiscoveryTopAdapter topAdapter;
    private FuLiBottomAdapter bottomAdapter;
    private DiscoveryMiddleAdapter middleAdapter;
    /**
     * Image URLs for the lower banner, rebuilt in onSuccess from descoveryData's banner entries.
     */
    private List<String> bannerImageList;
    /**
     * Image URLs for the upper banner, one per planting image and in the same order as
     * bannerImageListTopDetail, so a page index maps to its link entry.
     */
    private List<String> bannerImageListTop;
    /**
     * Starts empty and is replaced in onSuccess by the planting-image list itself; the upper
     * banner's click handler reads link type and path from it.
     */
    private List<DescoveryData.PlantingImage> bannerImageListTopDetail;
    /**
     * Heading above the welfare list; it is made visible only when welfare items exist.
     */
    private TextView hot;

    @BindView(R.id.tv_base_title)
    TextView title;
    @BindView(R.id.rl_fu_li)
    RelativeLayout fuliTop;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Last successful response, null until onSuccess runs; the lower banner, both grids and the
     * welfare list index into it on click.
     */
    private DescoveryData descoveryData;
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_discovery;
    }



    @Override
    protected void fetchData() {
        // A new presenter is built on every call, including each pull-to-refresh, and is given
        // this fragment as its view.
        DescoveryPresenter presenter = new DescoveryPresenter(this);
        presenter.getData(getActivity());
        addPresenter(presenter);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.statusBarLightMode(getActivity());
        // The cast requires fuliTop's parent to be a LinearLayout; the strip is stretched to full
        // width and its height is set to the status bar height.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) fuliTop.getLayoutParams();
        params.width= RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height=getStatusBarHeight();
        fuliTop.setLayoutParams(params);
        title.setText("发现");
        topAdapter=new DiscoveryTopAdapter(getActivity());
        middleAdapter=new DiscoveryMiddleAdapter(getActivity());
        bannerImageList=new ArrayList<>();
        bannerImageListTop=new ArrayList<>();
        bannerImageListTopDetail=new ArrayList<>();
        // Inflated with no parent, so the root's layout params from XML are not applied; this view
        // becomes the list header below.
        view=getActivity().getLayoutInflater().inflate(R.layout.home_fuli_layout,null);
        nonScrollGridView=(NonScrollGridView)view.findViewById(R.id.no_scroll_grid);
        noScrollListViewMiddle=(NonScrollGridViewWithLine) view.findViewById(R.id.no_scroll_grid_middle);
        bannerTop=(MyBanner)view.findViewById(R.id.banner_top);
        banner=(MyBanner)view.findViewById(R.id.banner);
        hot=(TextView)view.findViewById(R.id.tv_hot_recommend);

        bottomAdapter=new FuLiBottomAdapter();
        // As a header of the bottom adapter, the banners and grids scroll together with the
        // welfare items inside one RecyclerView.
        bottomAdapter.addHeaderView(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Loading more is switched off here. Only the refresh listener set below is wired.
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setAdapter(bottomAdapter);
        nonScrollGridView.setAdapter(topAdapter);
        noScrollListViewMiddle.setAdapter(middleAdapter);


        // 18 dp converted to pixels for the current density; the lower banner gets the same margin
        // in onSuccess.
        bannerTop.setPageMargin(DensityUtil.dip2px(getActivity(), 18));


        bannerTop.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {


                // Maps the banner position onto the planting-image list, e.g. position 7 with 3
                // images gives index 1.
                int number = position % bannerImageListTopDetail.size();

                // Entries without a link path ignore the tap.
                if( bannerImageListTopDetail.get(number) == null ||bannerImageListTopDetail.get(number).getLinkPath().equals("")){
                    return;
                }

                //广告
                if(bannerImageListTopDetail.get(number).getLinkType().equals("OUTER")){

                    // The tag passed here is the fragment itself, so the request is cancelled in onDestroy.
                    OkGo.get(bannerImageListTopDetail.get(number).getLinkPath()).tag(FuLiFragment.this).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String dataBaseProvince, okhttp3.Call call, Response response) {
                            // The response body is parsed as AdData, and its landing URL is handed
                            // to the system as an ACTION_VIEW intent.
                            AdData dataBase= FastJsonUtils.json2Bean(dataBaseProvince,AdData.class);
                            Uri uri = Uri.parse(dataBase.getLandingURL());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    });

                }else if(bannerImageListTopDetail.get(number).getLinkType().equals("INNER")){

                    // INNER links open in the in-app WebViewActivity with the link path as url;
                    // link types other than OUTER and INNER do nothing.
                    Intent intent=new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url",bannerImageListTopDetail.get(number).getLinkPath());
                    intent.putExtra("type",1);
                    startActivity(intent);

                }

            }
        });

        bannerTop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-requests all data; the spinner stops when onSuccess or onError calls
                // finishRefresh.
                fetchData();
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {

                // Same modulo mapping as the upper banner, but over descoveryData's banner list,
                // which is also the source of the page images.
                int number = position % descoveryData.getBanner().size();

                if( descoveryData.getBanner().get(number) == null ||descoveryData.getBanner().get(number).getLinkPath().equals("")){
                    return;
                }

                // Tests the last five characters: a path such as x/ad.json (length 9) gives
                // substring(4, 9) = .json, so the link is treated as an ad descriptor to fetch
                // rather than a page to show.
                if( descoveryData.getBanner().get(number).getLinkPath().substring( descoveryData.getBanner().get(number).getLinkPath().length()-5,  descoveryData.getBanner().get(number).getLinkPath().length()).equals(".json")  ) {
                    OkGo.get( descoveryData.getBanner().get(number).getLinkPath()).tag(FuLiFragment.this).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String dataBaseProvince, okhttp3.Call call, Response response) {
                            AdData dataBase = FastJsonUtils.json2Bean(dataBaseProvince, AdData.class);
                            Uri uri = Uri.parse(dataBase.getLandingURL());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    });
                }else{
                    // Any other link opens in DiscoveryDetailWebActivity with the entry's path and
                    // title.
                    Intent intent=new Intent(getActivity(), DiscoveryDetailWebActivity.class);
                    intent.putExtra("url",descoveryData.getBanner().get(position%descoveryData.getBanner().size()).getLinkPath());
                    intent.putExtra("name",descoveryData.getBanner().get(position%descoveryData.getBanner().size()).getTitle());
                    startActivity(intent);
                }
            }
        });


        nonScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {

                // Grid positions index the jingang list directly, since topAdapter was filled from
                // that list in onSuccess; an empty link URL ignores the tap.
                if( descoveryData.getJingang().get(position) == null ||descoveryData.getJingang().get(position).getLinkUrl().equals("")){
                    return;
                }

                // Same .json suffix test as the lower banner, applied to the grid item's link URL.
                if( descoveryData.getJingang().get(position).getLinkUrl().substring( descoveryData.getJingang().get(position).getLinkUrl().length()-5,  descoveryData.getJingang().get(position).getLinkUrl().length()).equals(".json")  ) {
                    OkGo.get( descoveryData.getJingang().get(position).getLinkUrl()).tag(FuLiFragment.this).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String dataBaseProvince, okhttp3.Call call, Response response) {
                            AdData dataBase = FastJsonUtils.json2Bean(dataBaseProvince, AdData.class);
                            Uri uri = Uri.parse(dataBase.getLandingURL());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    });
                }else{
                    // Besides url and name, the detail page receives the item's uuid, area and
                    // type 1.
                    Intent intent=new Intent(getActivity(), DiscoveryDetailWebActivity.class);
                    intent.putExtra("url",descoveryData.getJingang().get(position).getLinkUrl());
                    intent.putExtra("name",descoveryData.getJingang().get(position).getName());
                    intent.putExtra("uuid",descoveryData.getJingang().get(position).getUuid());//UUID
                    intent.putExtra("area",descoveryData.getJingang().get(position).getArea());//area
                    intent.putExtra("type",1);
                    startActivity(intent);
                }



            }

        });

        noScrollListViewMiddle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {


                // Middle grid items come from the cipian list, matching the data given to
                // middleAdapter.
                if( descoveryData.getCipian().get(position) == null || descoveryData.getCipian().get(position).getLinkUrl().equals("")){
                    return;
                }

                if( descoveryData.getCipian().get(position).getLinkUrl().substring( descoveryData.getCipian().get(position).getLinkUrl().length()-5,  descoveryData.getCipian().get(position).getLinkUrl().length()).equals(".json")  ) {
                    OkGo.get( descoveryData.getCipian().get(position).getLinkUrl()).tag(FuLiFragment.this).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String dataBaseProvince, okhttp3.Call call, Response response) {
                            AdData dataBase = FastJsonUtils.json2Bean(dataBaseProvince, AdData.class);
                            Uri uri = Uri.parse(dataBase.getLandingURL());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);

                        }
                    });
                }else{
                    // Same extras as the top grid, except that type is 3.
                    Intent intent=new Intent(getActivity(), DiscoveryDetailWebActivity.class);
                    intent.putExtra("url",descoveryData.getCipian().get(position).getLinkUrl());
                    intent.putExtra("name",descoveryData.getCipian().get(position).getName());
                    intent.putExtra("uuid",descoveryData.getCipian().get(position).getUuid());//UUID
                    intent.putExtra("area",descoveryData.getCipian().get(position).getArea());//area
                    intent.putExtra("type",3);
                    startActivity(intent);
                }


            }

        });


        // Welfare items always open in DiscoveryDetailWebActivity using the landing URL already
        // held by the item, with no JSON fetch.
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(), DiscoveryDetailWebActivity.class);
                intent.putExtra("url",descoveryData.getWelfareImage().get(position).getWelfareImageInfo().getLandingURL());
                intent.putExtra("name",descoveryData.getWelfareImage().get(position).getTitle());
                startActivity(intent);
            }

        });


    }

    // Reads the system status bar height via reflection; falls back to 75 px.
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field's value is a dimension resource id, which getDimensionPixelSize then
            // converts to pixels for this device.
            int x = Integer.parseInt(field.get(o).toString());
            Log.d("getStatusBarHeight", getResources().getDimensionPixelSize(x)+"");
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            Log.d("getStatusBarHeight", "get status bar height fail");
            e1.printStackTrace();
            return 75;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with this fragment before destruction, so pending ad
        // lookups do not reach their callbacks.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(DescoveryData descoveryData) {

        // Stored first so the click handlers see the newest data as soon as the views show it.
        this.descoveryData=descoveryData;
        topAdapter.setData(descoveryData.getJingang());
        bannerImageList.clear();
        // One or two banner entries yield a single page with the first image; three or more yield
        // one page per entry, e.g. 4 entries give 4 pages, and zero gives an empty list.
        if(descoveryData.getBanner().size()==1){
            bannerImageList.add(descoveryData.getBanner().get(0).getImageUrl());
        } else if(descoveryData.getBanner().size()==2){
            bannerImageList.add(descoveryData.getBanner().get(0).getImageUrl());
        } else{
            for (int i = 0; i < descoveryData.getBanner().size(); i++) {
                bannerImageList.add(descoveryData.getBanner().get(i).getImageUrl());
            }
        }




        // Cleared before refilling so a refresh does not append to the previous pages.
        bannerImageListTop.clear();
        for (int i = 0; i < descoveryData.getPlantingImage().size(); i++) {
            bannerImageListTop.add(descoveryData.getPlantingImage().get(i).getImageUrl());
        }



        // The heading is shown once welfare items exist and is not hidden again here.
        if(descoveryData.getWelfareImage().size()>0){
            hot.setVisibility(View.VISIBLE);
        }

        banner.setPageMargin(DensityUtil.dip2px(getActivity(), 18));


        // Shares the response's own list, so the upper banner's click handler indexes the same
        // entries whose images were just added.
        bannerImageListTopDetail = descoveryData.getPlantingImage();

        // Both banners are rebuilt with auto-play on each successful load; this one uses a delay
        // of 3000.
        banner.setPages(bannerImageList, new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CustomViewHolder();
            }
        }).setAutoPlay(true)
                .setDelayTime(3000)
                .start();




        // The upper banner uses a delay of 4000 and a different view holder.
        bannerTop.setPages(bannerImageListTop, new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CustomHomeViewHolder();
            }
        }).setAutoPlay(true)
                .setDelayTime(4000)
                .start();

        middleAdapter.setData(descoveryData.getCipian());

        // replaceData swaps the whole welfare list instead of appending to it.
        bottomAdapter.replaceData(descoveryData.getWelfareImage());

        // Ends the pull-to-refresh state once every view has been filled.
        refreshLayout.finishRefresh();
    }

    /**
     * On failure the previous data stays in place and only the refresh state is ended.
     */
    @Override
    public void onError() {

        //请求失败时执行
        refreshLayout.finishRefresh();
    }

    private void loadWebUrl() {

    }

}
