/*
 * Drives the app's home screen: a pull-to-refresh RecyclerView whose header holds a banner
 * carousel with dot indicators, shortcut buttons and the user's common invoice title, and whose
 * footer lists tax-knowledge articles. Refreshes go through getData, which starts a
 * BannerPresenter and an AuthorizaitionmSignPresenter; their results come back through the
 * overloaded onSuccess callbacks. There, toPutData fills the header, list and footer, and the sign
 * data is stored for later authorization clicks. Several flows are chained callbacks: a click
 * starts a presenter, and its result either picks the next activity or starts another presenter,
 * with fields such as authorizationType, hasTitle and titleId carrying state between the click and
 * the callback. Most clicks that need an account send a logged-out user to PasswordLoginActivity
 * first, and AppEvent broadcasts trigger reloads or reset the list.
 */
package com.peltenor.mobileclient.ui.fragemnt;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.R;
import com.peltenor.mobileclient.model.AdData;
import com.peltenor.mobileclient.model.AppEvent;
import com.peltenor.mobileclient.model.AuthorizationStatus;
import com.peltenor.mobileclient.model.HomeData;
import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.JinXiang.SelectJinXiang;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.model.ShouQuanData;
import com.peltenor.mobileclient.model.SubmitAccountDetailData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.model.WetherShiMIngData;
import com.peltenor.mobileclient.model.XiaoQiangData;
import com.peltenor.mobileclient.presenter.AuthorizationRequest.AuthorizaitionmStatusPresenter;
import com.peltenor.mobileclient.presenter.AuthorizationRequest.AuthorizationStatusView;
import com.peltenor.mobileclient.presenter.AuthorizationSignRequest.AuthorizaitionmSignPresenter;
import com.peltenor.mobileclient.presenter.AuthorizationSignRequest.AuthorizationSignView;
import com.peltenor.mobileclient.presenter.BannerRequest.BannerPresenter;
import com.peltenor.mobileclient.presenter.BannerRequest.HomeView;
import com.peltenor.mobileclient.presenter.GetSubmitAccountDetailRequest.GetSubmitAccountDetailView;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeView;
import com.peltenor.mobileclient.presenter.HandCheckRequest.PostCodeWithSignView;
import com.peltenor.mobileclient.presenter.LoginSelectRequest.JinXiangLoginSelectPresenter;
import com.peltenor.mobileclient.presenter.LoginSelectRequest.JinXiangLoginSelectView;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyPresenter;
import com.peltenor.mobileclient.presenter.NewCompanyRequest.NewCompanyView;
import com.peltenor.mobileclient.presenter.OCRRequest.OCRView;
import com.peltenor.mobileclient.presenter.PayAuthorizationRequest.PayAuthorizationView;
import com.peltenor.mobileclient.presenter.PostCodeRequest.PostCodePresenter;
import com.peltenor.mobileclient.presenter.WithetherShiMingRequest.WetherShiMingPresenter;
import com.peltenor.mobileclient.presenter.WithetherShiMingRequest.WetherShiMingView;
import com.peltenor.mobileclient.presenter.XiaoQiang.XiaoQiangView;
import com.peltenor.mobileclient.ui.activity.AddInvoiceActivity;
import com.peltenor.mobileclient.ui.activity.AddInvoiceTitleActivity;
import com.peltenor.mobileclient.ui.activity.AuthorizationActivity;
import com.peltenor.mobileclient.ui.activity.AuthorizationSucceedActivity;
import com.peltenor.mobileclient.ui.activity.BindMailboxActivity;
import com.peltenor.mobileclient.ui.activity.BindPhoneActivity;
import com.peltenor.mobileclient.ui.activity.CustomizationActivity;
import com.peltenor.mobileclient.ui.activity.DiscoveryDetailWebActivity;
import com.peltenor.mobileclient.ui.activity.GetWeiXinCardActivity;
import com.peltenor.mobileclient.ui.activity.InfoCenterActivity;
import com.peltenor.mobileclient.ui.activity.InvoiceCheckActivity;
import com.peltenor.mobileclient.ui.activity.InvoiceDetailActivity;
import com.peltenor.mobileclient.ui.activity.InvoiceTitleActivity;
import com.peltenor.mobileclient.ui.activity.InvoiceTitleListActivity;
import com.peltenor.mobileclient.ui.activity.JiZhang.MineJiZhangActivity;
import com.peltenor.mobileclient.ui.activity.JinXiang.JinXiangLoginActivity;
import com.peltenor.mobileclient.ui.activity.JinXiang.JinXiangMineInvoiceActivity;
import com.peltenor.mobileclient.ui.activity.MyInvoiceActivity;
import com.peltenor.mobileclient.ui.activity.OCRActivity;
import com.peltenor.mobileclient.ui.activity.PasswordLoginActivity;
import com.peltenor.mobileclient.ui.activity.PayMannager.CompanyListActivity;
import com.peltenor.mobileclient.ui.activity.PayMannager.PayAuthorizationActivity;
import com.peltenor.mobileclient.ui.activity.PayMannager.PayManagerActivity;
import com.peltenor.mobileclient.ui.activity.PayMannager.ShiMingRenZhengActivity;
import com.peltenor.mobileclient.ui.activity.ShoppingScoreActivity;
import com.peltenor.mobileclient.ui.activity.WebViewActivity;
import com.peltenor.mobileclient.ui.activity.YunKeyKaiPiaoActivity;
import com.peltenor.mobileclient.ui.adapter.HomeBottomCaiShuiAdapter;
import com.peltenor.mobileclient.ui.adapter.MineInvoiceAdapter;
import com.peltenor.mobileclient.ui.adapter.HomeSmartNoDataAdapter;
import com.peltenor.mobileclient.ui.weiget.CopyIOSDialog;
import com.peltenor.mobileclient.ui.weiget.CustomHomeViewHolder;
import com.peltenor.mobileclient.ui.weiget.NoScrollListView;
import com.peltenor.mobileclient.ui.weiget.NonScrollGridView;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.MyBanner;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.listener.OnBannerListener;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.BannerViewHolder;
import com.peltenor.mobileclient.ui.weiget.ShowBanner.tools.HolderCreator;
import com.peltenor.mobileclient.ui.weiget.ToastUtils;
import com.peltenor.mobileclient.utils.ACache;
import com.peltenor.mobileclient.utils.AppUtils;
import com.peltenor.mobileclient.utils.CheckPermissionUtils;
import com.peltenor.util.DensityUtil;
import com.peltenor.mobileclient.utils.FastJsonUtils;
import com.peltenor.mobileclient.utils.RecycleViewDivider;
import com.peltenor.mobileclient.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements one view interface per presenter it starts, so each presenter reports back through a
 * matching onSuccess overload on this fragment.
 */
public class HomeSmartFragment extends BaseMvpFragment implements com.youth.banner.listener.OnBannerListener,
    AuthorizationStatusView, HomeView, GetSubmitAccountDetailView,
    PostCodeView, PostCodeWithSignView,
    EasyPermissions.PermissionCallbacks, JinXiangLoginSelectView,
    PayAuthorizationView, WetherShiMingView, NewCompanyView, AuthorizationSignView, OCRView,
    XiaoQiangView {

  /**
   * Inflated header layout; it is added to adapter as its header and is also passed to
   * adapterNoData.removeHeaderView in toPutData, so one instance is shared between the two
   * adapters.
   */
  private View view;
  private TextView title, dutyCode, smartFinance, jiZhang;
  private MineInvoiceAdapter adapter;
  private HomeSmartNoDataAdapter adapterNoData;
  /**
   * True until the first non-empty invoice list is shown; type-2 events set it back, so the next
   * non-empty load reinstalls adapter on the RecyclerView.
   */
  private boolean isFirst = true;
  private RelativeLayout titleRelativeLayout, homeOftenCode;
  private MyBanner banner;
  private Banner banner1;
  /**
   * Bottom action sheet built by show(); it is kept as a field so its button listeners can dismiss
   * it.
   */
  Dialog dialogBottom;
  private TextView payManager;
  private ImageView yunKeyBanner;
  /**
   * Whether the loaded home data had a title name while logged in; it decides between viewing and
   * adding a title when the common-title row is tapped.
   */
  private boolean hasTitle;
  private ImageView codeImage;
  private TextView invoiceSubmit;
  /**
   * Invoices from the last toPutData call; item clicks index into it by position.
   */
  private List<InvoiceDetailData> invoiceData;
  private TextView moreInvoice;
  /**
   * Tax-knowledge entries from the last load, in the same order the footer adapter received them.
   */
  private List<HomeData.TaxKnowledgeInfoBean> bottomData;
  private NoScrollListView noScrollListView;
  private HomeBottomCaiShuiAdapter footAdapter;
  private View footView;
  private TextView mineInvoice;
  private ImageView notice, addInvoice, redPot;
  private TextView invoiceCheck;
  public static final int REQUEST_CODE = 111;
  private CopyIOSDialog dialog;
  /**
   * httpType marks which request was last started (getData sets 0, a scan result sets 1), and
   * onError shows the dialog only when it is 2; mList is the banner page count used for the
   * indicator wrap-around.
   */
  private int httpType, mList;
  private TextView invoiceTitle, imageRecognition, invoiceRecognition;
  public static final int REQUEST_IMAGE = 112;
  public static final int REQUEST_CAMERA_PERM = 101;
  /**
   * Sign list from the last AuthorizaitionmSignPresenter result; it is null until the first
   * result, and scrollGridViewClick does nothing while it is null.
   */
  private ShouQuanData shouQuanData;
  /**
   * Set just before an authorization status request and read when its result arrives, so the
   * latest click decides the type passed to AuthorizationActivity.
   */
  private String authorizationType;
  /**
   * Records that the shared header currently belongs to adapter; when it is false, toPutData first
   * moves the header over from adapterNoData.
   */
  private boolean headViewWhere;
  private boolean isActive = true;
  LinearLayout indicator;
  /**
   * Raw page position last selected; the next page change uses it to reset that dot to the
   * unselected image.
   */
  private int lastPosition = 0;
  /**
   * Title type and id from the home data's title, both passed on to InvoiceTitleActivity.
   */
  private int type = 0;
  private NonScrollGridView nonScrollGridView;
  private String titleId;
  private int mIndicatorSelectedResId = R.mipmap.indicator;
  private int mIndicatorUnselectedResId = R.mipmap.indicator2;
  /**
   * One dot per banner page, in page order; toPutData rebuilds it together with the indicator
   * layout's children.
   */
  private List<ImageView> indicatorImages = new ArrayList<>();
  private List<String> bannerImageList = new ArrayList<>();// 轮播图片
  /**
   * Banner entries kept in the same order as the images handed to the banner, so a click position
   * maps to its link.
   */
  private List<HomeData.BannersBean> bannerLink = new ArrayList<>();
  private static HomeSmartFragment instance = null;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;

  @Override
  protected int initLayoutId() {
    return R.layout.fragment_home_smart;
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onDestroy() {
    // Cancels requests tagged with this fragment, such as the OUTER banner ad lookups, so their
    // callbacks do not start activities after the fragment is gone.
    OkGo.getInstance().cancelTag(this);
    super.onDestroy();
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    StatusBarUtil.statusBarLightMode(getActivity());
    // Header and footer are inflated without a parent because the adapter attaches them itself.
    view = getActivity().getLayoutInflater().inflate(R.layout.home_header_banner, null);// 头布局
    indicator = (LinearLayout) view.findViewById(R.id.indicator);
    footView = getActivity().getLayoutInflater().inflate(R.layout.home_bottom_caishui_view, null);//底部view
    moreInvoice = footView.findViewById(R.id.tv_more);
    noScrollListView = footView.findViewById(R.id.no_scroll_list);
    titleRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom_title);
    banner = (MyBanner) view.findViewById(R.id.banner);
    homeOftenCode = (RelativeLayout) view.findViewById(R.id.home_often_code);
    invoiceCheck = (TextView) view.findViewById(R.id.tv_invoice_check);
    invoiceRecognition = view.findViewById(R.id.invoice_recognition);
    mineInvoice = view.findViewById(R.id.mine_invoice);
    invoiceTitle = view.findViewById(R.id.tv_invoice_title);
    addInvoice = (ImageView) view.findViewById(R.id.tv_add_invoice);
    title = (TextView) view.findViewById(R.id.tv_title);
    dutyCode = (TextView) view.findViewById(R.id.tv_duty_code);
    codeImage = (ImageView) view.findViewById(R.id.iv_code);
    notice = (ImageView) view.findViewById(R.id.iv_notice);
    redPot = (ImageView) view.findViewById(R.id.iv_red);
    invoiceSubmit = (TextView) view.findViewById(R.id.tv_invoice_submit);
    yunKeyBanner = (ImageView) view.findViewById(R.id.iv_yun_key);
    payManager = (TextView) view.findViewById(R.id.pay_manager);
    smartFinance = (TextView) view.findViewById(R.id.smart_finance);
    jiZhang = (TextView) view.findViewById(R.id.mine_ji_zhang);

    // The promotional image opens its activity directly, with no login check.
    yunKeyBanner.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), YunKeyKaiPiaoActivity.class);
        startActivity(intent);
      }
    });
    // Converts an 18 dp gap between banner pages into pixels for the current screen density.
    banner.setPageMargin(DensityUtil.dip2px(getActivity(), 18));
    // 轮播监听
    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageScrollStateChanged(int arg0) {

      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int arg0) {
        // Adding mList before the modulo wraps positions past the last page back into the dot
        // list. With 3 pages, last position 4 and new position 5, dot (4+3)%3=1 is cleared and dot
        // (3+5)%3=2 is lit.
        indicatorImages.get((lastPosition + mList) % mList)
            .setImageResource(mIndicatorUnselectedResId);
        indicatorImages.get((mList + arg0) % mList).setImageResource(mIndicatorSelectedResId);
        lastPosition = arg0;
      }
    });
    // 轮播条监听
    banner.setOnBannerListener(new OnBannerListener() {
      @Override
      public void OnBannerClick(int position) {
        // OUTER links are fetched as JSON and parsed into AdData, and the landing URL is opened by
        // whatever app handles ACTION_VIEW. INNER links open in WebViewActivity with type 1, and
        // other link types do nothing.
        if (bannerLink.get(position) != null && !bannerLink.get(position)
            .equals("")) {
          if (bannerLink.get(position)
              .getLinkType()
              .equals("OUTER")) {
            OkGo.get(bannerLink.get(position)
                .getLinkPath())
                .tag(HomeSmartFragment.this)
                .execute(new StringCallback() {
                  @Override
                  public void onSuccess(String s, Call call, Response response) {
                    AdData adData = FastJsonUtils.json2Bean(s, AdData.class);
                    Uri uri = Uri.parse(adData.getLandingURL());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                  }
                });
          } else if (bannerLink.get(position)
              .getLinkType()
              .equals("INNER")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", bannerLink.get(position)
                .getLinkPath());
            intent.putExtra("type", 1);
            startActivity(intent);
          }
        }
      }
    });
    // The invoice adapter carries both the header and the footer, so they scroll with the list;
    // headViewWhere is set to match.
    adapter = new MineInvoiceAdapter();
    footAdapter = new HomeBottomCaiShuiAdapter(getActivity());
    adapter.addHeaderView(view);
    adapter.addFooterView(footView);
    headViewWhere = true;
    // The no-data adapter gets a reference to this fragment, which lets it call back into public
    // methods such as scrollGridViewClick.
    adapterNoData = new HomeSmartNoDataAdapter(getActivity());
    adapterNoData.setHomeSmartFragment(this);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A pull reloads everything through getData; the spinner stops in toPutData or onError.
        getData();
      }
    });
    // Only pull-to-refresh is used; the list shows whatever the home request returns in one page.
    refreshLayout.setEnableLoadMore(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);
    noScrollListView.setAdapter(footAdapter);
    recyclerView.addItemDecoration(
        new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2,
            getResources().getColor(R.color.basic_background)));
    // 接口出错通知
    dialog = new CopyIOSDialog(getActivity(), new CopyIOSDialog.ClickCallBack() {
      @Override
      public void onConfirm() {
      }

      @Override
      public void onCancel() {
      }
    }, "为了使您尽快完成报销 \n\n请先完善您的信息 ", "",
        "取消", "去完善");
    // Footer items open their article link from bottomData, looked up by the clicked row index.
    noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", bottomData.get(arg2).getLink());
        intent.putExtra("type", 3);
        startActivity(intent);
      }
    });
    click();
    // Asks for the permissions the helper reports as missing, under request code 100; nothing is
    // requested when the array is empty.
    initPermission();
  }

  @Override
  protected void fetchData() {
    // Starts the first load; the sign results arrive in onSuccess(ShouQuanData).
    getData();
    AuthorizaitionmSignPresenter authorizaitionmSignPresenter = new AuthorizaitionmSignPresenter(
        this);
    authorizaitionmSignPresenter.getData(getActivity());
    addPresenter(authorizaitionmSignPresenter);
  }

  /**
   * Called with the index of a tapped authorization entry. The entry's sign value becomes both
   * authorizationType and the status query, and onSuccess(AuthorizationStatus) opens the next
   * screen.
   */
  public void scrollGridViewClick(int arg0) {
    if (!AppUtils.hasLogin()) {
      startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
      return;
    }
    if (shouQuanData != null) {
      authorizationType = shouQuanData.getAuthorizationSign()
          .get(arg0);
      AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(
          this);
      authorizaitionmStatusPresenter.getData(getActivity(), authorizationType + "");
      addPresenter(authorizaitionmStatusPresenter);
    }
  }

  private void initPermission() {
    String[] packetPermission = CheckPermissionUtils.checkPermission(getActivity());
    if (packetPermission.length != 0) {
      ActivityCompat.requestPermissions(getActivity(), packetPermission,
          100);
    }
  }

  /**
   * Wires the header, footer and no-data listeners; they use the views found in initView, so this
   * must run after those lookups.
   */
  private void click() {
    moreInvoice.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_more_invoices");
        startActivity(new Intent(getActivity(), MyInvoiceActivity.class));
      }
    });
    jiZhang.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_my_bookkeeping");
        startActivity(new Intent(getActivity(), MineJiZhangActivity.class));
      }
    });
    // 智能财务
    smartFinance.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        // The activity for smart finance depends on the server's login state for that service, so
        // it is chosen later in onSuccess(SelectJinXiang) instead of here.
        JinXiangLoginSelectPresenter jinXiangLoginSelectPresenter = new JinXiangLoginSelectPresenter(
            HomeSmartFragment.this);
        jinXiangLoginSelectPresenter.getHomeData(getActivity());
        addPresenter(jinXiangLoginSelectPresenter);
      }
    });
    payManager.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_service");
        // Pay management is not opened here; the click posts AppEvent type 13 for whatever
        // subscriber handles that type.
        EventBus.getDefault()
            .post(new AppEvent(13));
      }
    });
    // Each extra comes from invoiceData at the clicked position; toPutData sets invoiceData and
    // the adapter's rows from the same response list.
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter1, View view1, int position) {
        MobclickAgent.onEvent(getActivity(), "sy_invoice_details");
        Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
        intent.putExtra("data", invoiceData.get(position)
            .getId());
        intent.putExtra("fpdm", invoiceData.get(position)
            .getInvoiceCode());
        intent.putExtra("fphm", invoiceData.get(position)
            .getInvoiceNum());
        intent.putExtra("taxRate", invoiceData.get(position)
            .getTaxRate());
        intent.putExtra("billingDate", invoiceData.get(position)
            .getBillingDate());
        intent.putExtra("purchaser", invoiceData.get(position)
            .getPurchaser());
        intent.putExtra("salesPart", invoiceData.get(position)
            .getSalesPart());
        intent.putExtra("invoiceFileUrl", invoiceData.get(position)
            .getInvoiceFileUrl());
        intent.putExtra("fileType", invoiceData.get(position)
            .getFileType());
        intent.putExtra("shareUrl", invoiceData.get(position)
            .getShareUrl());
        startActivity(intent);
      }
    });
    homeOftenCode.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        // hasTitle, type and titleId come from the last toPutData call; without a title, the add
        // screen opens with type 2.
        if (hasTitle) {
          Intent intent = new Intent(getActivity(), InvoiceTitleActivity.class);
          intent.putExtra("type", type);
          intent.putExtra("data", titleId);
          startActivity(intent);
        } else {
          Intent intent = new Intent(getActivity(), AddInvoiceTitleActivity.class);
          intent.putExtra("type", 2);
          startActivity(intent);
        }
      }
    });
    invoiceCheck.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_invoice_inspection");
        Intent intent = new Intent(getActivity(), InvoiceCheckActivity.class);
        intent.putExtra("message", "");
        startActivity(intent);
      }
    });
    invoiceRecognition.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_integral_mall");
        startActivity(new Intent(getActivity(), ShoppingScoreActivity.class));
      }
    });
    mineInvoice.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_my_invoice");
        startActivity(new Intent(getActivity(), MyInvoiceActivity.class));
      }
    });
    invoiceTitle.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_invoice_payable");
        startActivity(new Intent(getActivity(), InvoiceTitleListActivity.class));
      }
    });
    addInvoice.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        MobclickAgent.onEvent(getActivity(), "sy_add_invoice");
        startActivity(new Intent(getActivity(), AddInvoiceActivity.class));
      }
    });
    notice.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!AppUtils.hasLogin()) {
          startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
          return;
        }
        startActivity(new Intent(getActivity(), InfoCenterActivity.class));
      }
    });
    // The tax calculator opens without a login check, unlike most shortcuts.
    invoiceSubmit.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        MobclickAgent.onEvent(getActivity(), "sy_tax_calculation");
        Intent intent = new Intent(getActivity(), DiscoveryDetailWebActivity.class);
        intent.putExtra("url", "http://tax-calc.example:666/ticket/pages/calc-Taxation.html");
        intent.putExtra("name", "个税计算器");
        intent.putExtra("type", 0);
        startActivity(intent);
      }
    });
    // Child clicks on the no-data layout. Each branch checks login first, and the four
    // authorization branches set authorizationType before the status request so its callback can
    // pass it on.
    adapterNoData.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter2, View view2, int position) {
        switch (view2.getId()) {
          case R.id.tv_all:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter = new AuthorizaitionmStatusPresenter(
                HomeSmartFragment.this);
            // Status is queried with type "0" for all, "1" for tv_jd, "2" for tv_lt and "3" for
            // tv_gjdw.
            authorizationType = "quanbu";
            authorizaitionmStatusPresenter.getData(getActivity(), "0");
            addPresenter(authorizaitionmStatusPresenter);
            break;
          case R.id.tv_jd:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter2 = new AuthorizaitionmStatusPresenter(
                HomeSmartFragment.this);
            authorizationType = "jingdong";
            authorizaitionmStatusPresenter2.getData(getActivity(), "1");
            addPresenter(authorizaitionmStatusPresenter2);
            break;
          case R.id.tv_lt:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter4 = new AuthorizaitionmStatusPresenter(
                HomeSmartFragment.this);
            authorizationType = "liantong";
            authorizaitionmStatusPresenter4.getData(getActivity(), "2");
            addPresenter(authorizaitionmStatusPresenter4);
            break;
          case R.id.tv_gjdw:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            AuthorizaitionmStatusPresenter authorizaitionmStatusPresenter3 = new AuthorizaitionmStatusPresenter(
                HomeSmartFragment.this);
            authorizationType = "dianwang";
            authorizaitionmStatusPresenter3.getData(getActivity(), "3");
            addPresenter(authorizaitionmStatusPresenter3);
            break;
          case R.id.tv_photo:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            // Photo recognition goes through the bottom sheet, which opens OCRActivity with type 0
            // to choose a photo or type 1 to take one.
            show();
            break;
          case R.id.tv_scan:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            // Scanning needs the camera permission; cameraTask either opens the scanner or asks
            // for the permission.
            cameraTask();
            break;
          case R.id.tv_wx_card:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            Intent intent = new Intent(getActivity(), GetWeiXinCardActivity.class);
            startActivity(intent);
            break;
          case R.id.tv_bind_phone:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            Intent intentBind = new Intent(getActivity(), BindPhoneActivity.class);
            startActivity(intentBind);
            break;
          case R.id.tv_mailbox:
            if (!AppUtils.hasLogin()) {
              startActivity(new Intent(getActivity(), PasswordLoginActivity.class));
              return;
            }
            Intent mailIntent = new Intent(getActivity(), BindMailboxActivity.class);
            startActivity(mailIntent);
            break;
        }
      }
    });
  }

  /**
   * Both photo buttons share the same Intent, and each sets its own type extra just before
   * starting the activity.
   */
  public void show() {
    dialogBottom = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
    View view = LayoutInflater.from(getActivity())
        .inflate(R.layout.dialog_layout_bottom, null);
    final Intent intent = new Intent(getActivity(), OCRActivity.class);
    view.findViewById(R.id.choosePhoto)
        .setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialogBottom.dismiss();
            intent.putExtra("type", 0);
            startActivity(intent);
          }
        });

    view.findViewById(R.id.takePhoto)
        .setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialogBottom.dismiss();
            intent.putExtra("type", 1);
            startActivity(intent);
          }
        });

    view.findViewById(R.id.btn_cancel)
        .setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            dialogBottom.dismiss();
          }
        });
    dialogBottom.setContentView(view);
    Window window = dialogBottom.getWindow();
    // If the dialog has no window, the sheet is not shown at all.
    if (window == null) {
      return;
    }
    dialogBottom.setCanceledOnTouchOutside(true);
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    dialogBottom.show();
  }

  /**
   * 初始化指示器
   */
  private void initIndicator() {
    // Builds one dot per page, with the first lit to match the banner's start page; the margins
    // are raw pixels, not dp.
    for (int i = 0; i < mList; i++) {
      ImageView image = new ImageView(getActivity());
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.leftMargin = 2;
      params.rightMargin = 2;
      if (i == 0) {
        image.setImageResource(mIndicatorSelectedResId);
      } else {
        image.setImageResource(mIndicatorUnselectedResId);
      }
      indicatorImages.add(image);
      indicator.addView(image, params);
    }
  }

  @Override
  public void onSuccess(HomeData homeData) {
    toPutData(homeData);
  }

  /**
   * Clears the links, dots and indicator views before refilling them; without this, each refresh
   * would append another set of dots and links.
   */
  private void toPutData(HomeData homeData) {
    bannerLink.clear();
    indicatorImages.clear();
    indicator.removeAllViews();
    List<String> images = new ArrayList<>();
    for (int i = 0; i < homeData.getBanners()
        .size(); i++) {
      bannerLink.add(homeData.getBanners()
          .get(i));
      images.add(homeData.getBanners()
          .get(i)
          .getImageUrl());
    }
    // mList must be set before initIndicator, which uses it as its loop count.
    mList = images.size();
    initIndicator();
    // Each page uses CustomHomeViewHolder, auto-play switches pages every 4000 ms, and start()
    // runs after the configuration calls.
    banner.setPages(images, new HolderCreator<BannerViewHolder>() {
      @Override
      public BannerViewHolder createViewHolder() {
        return new CustomHomeViewHolder();
      }
    })
        .setAutoPlay(true)
        .setDelayTime(4000)
        .start();
    // The title bar is made visible here and hidden again by setNoData when there are no invoices,
    // so the order of these steps decides the final state.
    titleRelativeLayout.setVisibility(View.VISIBLE);
    footAdapter.setData(homeData.getTaxKnowledgeInfo());
    bottomData = homeData.getTaxKnowledgeInfo();
    recyclerView.smoothScrollToPosition(0);
    // A null invoice list and an empty one both end in setNoData. A non-empty list is shown
    // through adapter, which is reinstalled on the RecyclerView only on the first such load.
    if (homeData.getInvoices() != null) {
      if (homeData.getInvoices()
          .size() == 0) {
        setNoData();
      } else {
        if (isFirst) {
          // A view can have only one parent, so the header is removed from the no-data adapter
          // before adapter takes it.
          if (!headViewWhere) {
            adapterNoData.removeHeaderView(view);
            adapter.setHeaderView(view);
          }
          recyclerView.setAdapter(adapter);
          headViewWhere = true;
          isFirst = false;
        }
        adapter.replaceData(homeData.getInvoices());
        addInvoice.setVisibility(View.VISIBLE);
        moreInvoice.setVisibility(View.VISIBLE);
      }
    } else {
      setNoData();
    }
    // A null message status leaves the bell icon and red dot as they were.
    if (homeData.getMessageStatus() != null) {
      if (homeData.getMessageStatus()
          .equals("yes")) {
        notice.setBackgroundResource(R.mipmap.button_message_information); // 有消息
        redPot.setVisibility(View.VISIBLE);
      } else {
        notice.setBackgroundResource(R.mipmap.button_message_uninformation); // 无消息
        redPot.setVisibility(View.GONE);
      }
    }
    invoiceData = homeData.getInvoices();
    refreshLayout.finishRefresh();
    // When logged in, a missing title name shows the placeholder prompts. Otherwise the name is
    // shown with the tax number for title type 1, and with the mobile number for any other type.
    if (AppUtils.hasLogin()) {
      if (homeData.getTitle()
          .getTitleName() == null) {
        hasTitle = false;
        title.setText("您常用的开票抬头");
        dutyCode.setText("快速添加常用开票抬头,方便开票");
        codeImage.setBackgroundResource(R.mipmap.icon_erweima_normal);
      } else {
        hasTitle = true;
        codeImage.setBackgroundResource(R.mipmap.icon_erweima_selected);
        title.setText(homeData.getTitle()
            .getTitleName());
        if (homeData.getTitle()
            .getTitleType() == 1) {//企业抬头
          dutyCode.setText("税号：" + homeData.getTitle()
              .getInvoiceNum());
        } else {
          dutyCode.setText("手机号：" + homeData.getTitle()
              .getMobilePhone());
        }
      }
    } else {
      // Logged-out users get hasTitle false and the normal code icon, while the title texts stay
      // as they were.
      hasTitle = false;
      codeImage.setBackgroundResource(R.mipmap.icon_erweima_normal);
    }
    // Stored whenever a title object is present, even when logged out or when its name is null.
    if (homeData.getTitle() != null) {
      titleId = homeData.getTitle()
          .getTitleId();
      type = homeData.getTitle()
          .getTitleType();
    }
  }

  @Override
  public void onSuccess(HttpResultNoData t) {
    ToastUtils.showToast(getActivity(), t.getErrorMessage());
  }

  /**
   * 获取发票二维码数据
   */
  @Override
  public void onSuccess(PostCodeData postCodeData) {
    // After a scanned code is submitted, the server message is shown and the invoice list opens.
    ToastUtils.showToast(getActivity(), postCodeData.getErrorMessage());
    Intent intent = new Intent(getActivity(), MyInvoiceActivity.class);
    startActivity(intent);
  }

  @Override
  public void onError() {
    // Only requests marked with httpType 2 show the prompt dialog, but every error stops the
    // refresh animation.
    if (httpType == 2) {
      dialog.show();
    }
    refreshLayout.finishRefresh();
  }

  /**
   * Handles links the same way as the MyBanner click listener in initView, for the callback of the
   * other banner library this class implements.
   */
  @Override
  public void OnBannerClick(final int position) {
    if (bannerLink.get(position) != null && !bannerLink.get(position)
        .equals("")) {
      if (bannerLink.get(position)
          .getLinkType()
          .equals("OUTER")) {
        OkGo.get(bannerLink.get(position)
            .getLinkPath())
            .tag(this)
            .execute(new StringCallback() {
              @Override
              public void onSuccess(String s, Call call, Response response) {
                AdData adData = FastJsonUtils.json2Bean(s, AdData.class);
                Uri uri = Uri.parse(adData.getLandingURL());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
              }
            });
      } else if (bannerLink.get(position)
          .getLinkType()
          .equals("INNER")) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", bannerLink.get(position)
            .getLinkPath());
        intent.putExtra("type", 1);
        startActivity(intent);
      }
    }
  }

  /**
   * Resets httpType to 0 so errors from this load do not show the dialog, then starts the home and
   * sign requests.
   */
  private void getData() {
    httpType = 0;
    BannerPresenter bannerPresenter = new BannerPresenter(this);
    bannerPresenter.getHomeData(getActivity());
    addPresenter(bannerPresenter);

    AuthorizaitionmSignPresenter authorizaitionmSignPresenter = new AuthorizaitionmSignPresenter(
        this);
    authorizaitionmSignPresenter.getData(getActivity());
    addPresenter(authorizaitionmSignPresenter);
  }

  @Override
  public void onEvent(AppEvent event) {
    // Types 1, 3, 4 and 5 reload the page. Type 2 resets the title texts and empties the list, and
    // its isFirst reset makes the next non-empty load reinstall the adapter; other types are
    // ignored.
    if (event.getType() == 1) {
      getData();
    } else if (event.getType() == 2) {
      isFirst = true;
      title.setText("您常用的开票抬头");
      dutyCode.setText("快速添加常用开票抬头,方便开票");
      setNoData();
    } else if (event.getType() == 4) {//刷新首页
      getData();
    } else if (event.getType() == 5) {//刷新首页
      getData();
    } else if (event.getType() == 3) {//刷新首页
      getData();
    }
  }

  private void getCache() {
    String cache = ACache.get(MainApplication.getContext())
        .getAsString(AppUtils.getUserToken() + "home");
    HomeData homeData = new Gson().fromJson(cache, HomeData.class);
    if (cache != null && homeData != null) {
      toPutData(homeData);
    } else {
      refreshLayout.finishRefresh();
    }
  }

  /**
   * Empties the invoice rows and hides their title bar and the more link; the header and footer
   * stay because they are not data rows.
   */
  private void setNoData() {
    adapter.replaceData(new ArrayList<>());
    titleRelativeLayout.setVisibility(View.GONE);
    moreInvoice.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the scanner started by cameraTask under REQUEST_CODE is handled, and a missing intent
    // or missing extras end the handling quietly.
    switch (requestCode) {
      // 二维码扫描返回结果
      case REQUEST_CODE:
        if (data == null) {
          return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
          return;
        }

        // result_type 1 carries the scanned text, which is sent for checking with httpType 1;
        // result_type 2 is a failed scan, and other values do nothing.
        if (extras.getInt("result_type") == 1) {// 扫码二维码成功
          String baseString = extras.getString("result_string");
          httpType = 1;
          PostCodePresenter postCodePresenter = new PostCodePresenter(HomeSmartFragment.this);
          postCodePresenter.getCheckData(getActivity(), baseString);
          addPresenter(postCodePresenter);
          // Type 3 is one of the event types onEvent answers by calling getData.
          EventBus.getDefault()
              .post(new AppEvent(3));//发送扫码成功后刷新列表
        } else if (extras.getInt("result_type") == 2) {
          ToastUtils.showToast(getActivity(), getResources().getString(R.string.second_code_failed));
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // EasyPermissions needs the raw results to call onPermissionsGranted, onPermissionsDenied and
    // the method annotated for this request code.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

  }

  /**
   * The annotation makes EasyPermissions call this method again once the camera permission for
   * REQUEST_CAMERA_PERM is granted, so the scanner opens without a second tap.
   */
  @AfterPermissionGranted(REQUEST_CAMERA_PERM)
  public void cameraTask() {
    if (EasyPermissions.hasPermissions(getActivity(), new String[]{
        Manifest.permission.CAMERA
    })) {
      // Have permission, do the thing!
      Intent intent = new Intent(getActivity().getApplication(), CustomizationActivity.class);
      intent.putExtra("type", 0);
      // Started for a result so that onActivityResult receives the scan under REQUEST_CODE.
      startActivityForResult(intent, REQUEST_CODE);
    } else {
      // Request one permission
      EasyPermissions.requestPermissions(this, "需要请求camera权限",
          REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
    }
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {

    ToastUtils.showToast(getActivity(), getResources().getString(R.string.no_sd_permission));
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Handle negative button on click listener
    // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
    // This will display a dialog directing them to enable the permission in app settings.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      // The settings dialog reuses REQUEST_CAMERA_PERM as its request code.
      new AppSettingsDialog.Builder(this).setTitle("权限申请")
          .setPositiveButton("确认")
          .setNegativeButton("取消")
          .setRequestCode(REQUEST_CAMERA_PERM)
          .build()
          .show();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Auto-play runs only while the fragment is started, so the carousel does not keep advancing
    // in the background.
    banner.startAutoPlay();
  }

  @Override
  public void onStop() {
    super.onStop();
    banner.stopAutoPlay();
  }

  @Override
  public void onSuccess(SubmitAccountDetailData baseData) {

  }

  @Override
  public void onSuccess(TaskSignData taskSignData) {
    // An empty integral string gets only a toast. Otherwise the invoice list opens with type 100
    // and the integral value.
    if (taskSignData.getIntegral()
        .equals("")) {
      ToastUtils.showToast(getActivity(), "识别成功");
    } else {
      Intent intent1 = new Intent(getActivity(), MyInvoiceActivity.class);
      intent1.putExtra("type", 100);
      intent1.putExtra("data", taskSignData.getIntegral());
      startActivity(intent1);
    }
  }

  @Override
  public void onSuccess(XiaoQiangData xiaoQiangData) {
    // Opens the URL returned by the XiaoQiang request in the web page activity.
    Intent intent = new Intent(getActivity(), DiscoveryDetailWebActivity.class);
    intent.putExtra("url", xiaoQiangData.getUrl());
    intent.putExtra("name", "发票报销");
    startActivity(intent);
  }

  @Override
  public void onSuccess(AuthorizationStatus authorizationStatus) {
    // Status "0" means not yet authorized, so the authorization screen opens with the type set at
    // click time and the returned account; any other status opens the success screen.
    if (authorizationStatus.getAuthorizationStatus()
        .equals("0")) {// 未授权
      Intent intent = new Intent(getActivity(), AuthorizationActivity.class);
      intent.putExtra("type", authorizationType);
      intent.putExtra("phone", authorizationStatus.getAccount());
      startActivity(intent);
    } else {// 授权
      Intent intent = new Intent(getActivity(), AuthorizationSucceedActivity.class);
      startActivity(intent);
    }
  }


  @Override
  public void onSuccess(ShouQuanData shouQuanData) {
    // Keeps the sign list for scrollGridViewClick and hands the same list to the no-data adapter,
    // so click indexes refer to the list that adapter was given.
    this.shouQuanData = shouQuanData;
    adapterNoData.setAuthorization(shouQuanData.getAuthorizationSign());
  }

  private void showActive(String image) {
    Dialog active = new Dialog(getActivity(), R.style.dialog_erro);
    View activeView = LayoutInflater.from(getActivity())
        .inflate(R.layout.main_active_succeed_view, null);
    WindowManager.LayoutParams lp = active.getWindow()
        .getAttributes();
    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
    lp.width = DensityUtil.dip2px(getActivity(), 200);
    lp.height = DensityUtil.dip2px(getActivity(), 200);
    active.getWindow()
        .setAttributes(lp);
    active.setContentView(activeView);
    active.show();
  }

  @Override
  public void onSuccess(HttpAuthorizationData data) {
    // Error 50000 sends the user to real-name verification. Error 0 with result "0" opens pay
    // authorization, any other result continues the chain with WetherShiMingPresenter, and other
    // error codes do nothing.
    if (data.getErrorCode() == 50000) {
      startActivity(new Intent(getActivity(), ShiMingRenZhengActivity.class));
    } else if (data.getErrorCode() == 0) {
      if (data.getData()
          .getResult()
          .equals("0")) {
        startActivity(new Intent(getActivity(), PayAuthorizationActivity.class));
      } else {
        WetherShiMingPresenter withetherShiMingPresenter = new WetherShiMingPresenter(
            HomeSmartFragment.this);
        withetherShiMingPresenter.getData(getActivity());
        addPresenter(withetherShiMingPresenter);
      }
    }
  }

  @Override
  public void onSuccess(NewCompanyData t) {
    // With acknowledge status 0, the company list always opens, with type "1" when it holds no
    // companies. Otherwise a non-empty list opens the company list and an empty one opens pay
    // management; error 50000 also opens pay management.
    if (t.getErrorCode() == 0) {
      if (t.getData()
          .getAcknowledgeStatus() == 0) {
        Intent intent = new Intent(getActivity(), CompanyListActivity.class);
        if (t.getData()
            .getData()
            .size() == 0) {
          intent.putExtra("type", "1");
        }
        startActivity(intent);
      } else {
        if (t.getData()
            .getData()
            .size() > 0) {
          startActivity(new Intent(getActivity(), CompanyListActivity.class));
        } else {
          startActivity(new Intent(getActivity(), PayManagerActivity.class));
        }
      }
    } else if (t.getErrorCode() == 50000) {
      startActivity(new Intent(getActivity(), PayManagerActivity.class));
    }
  }

  @Override
  public void onSuccess(SelectJinXiang selectJinXiang) {
    // Tax status "0" opens the login screen, and "2" saves the tax user id and opens the invoice
    // screen with the token. Status "1" opens the returned URL in the web view with type 5, and
    // other values do nothing.
    if (selectJinXiang.getTaxStuts()
        .equals("0")) {// 未登录
      Intent intent = new Intent(getActivity(), JinXiangLoginActivity.class);
      intent.putExtra("taxUserName", selectJinXiang.getTaxUserName());
      startActivity(intent);
    } else if (selectJinXiang.getTaxStuts()
        .equals("2")) {
      AppUtils.setTaxUserId(selectJinXiang.getTaxUserId());
      Intent intent = new Intent(getActivity(), JinXiangMineInvoiceActivity.class);
      intent.putExtra("taxToken", selectJinXiang.getTaxToken());
      intent.putExtra("taxUserName", selectJinXiang.getTaxUserName());
      startActivity(intent);
    } else if (selectJinXiang.getTaxStuts()
        .equals("1")) {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("type", 5);
      intent.putExtra("url", selectJinXiang.getTaxUrl());
      startActivity(intent);
    }
  }

  @Override
  public void onSuccess(WetherShiMIngData t) {
    // Error 0 continues with the new-company check, whose result arrives in
    // onSuccess(NewCompanyData); any other code opens pay management.
    if (t.getErrorCode() == 0) {
      NewCompanyPresenter newCompanyPresenter = new NewCompanyPresenter(HomeSmartFragment.this);
      newCompanyPresenter.getData(getActivity());
      addPresenter(newCompanyPresenter);
    } else {
      startActivity(new Intent(getActivity(), PayManagerActivity.class));
    }
  }
}
