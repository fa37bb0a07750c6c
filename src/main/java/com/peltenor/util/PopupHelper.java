/*
 * Builds and shows the app's popup windows: drop-down lists, centred dialogs, bottom sheets,
 * hour/minute and year/month wheels, a month grid and notices that close themselves. One shared
 * instance keeps the latest window and content view in fields that each show method overwrites.
 * The inline cancel and month handlers dismiss whatever popupWindow holds at click time. Most
 * methods dim the host window by lowering its alpha and restore it to 1.0 in a dismiss listener;
 * every method casts context to Activity. Choices go back through the caller's listener or
 * callback, and many popups stay open until the caller dismisses the returned window.
 */
package com.peltenor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.peltenor.activity.business.BusinessActionCallback;
import com.peltenor.mobileclient.R;
import com.peltenor.view.MonthSelectListener;
import com.peltenor.view.whellview.MyWheelView;
import com.peltenor.view.whellview.adapters.LabelWheelAdapter;
import com.peltenor.view.whellview.adapters.NumericWheelAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PopupHelper {

    /**
     * Layout inflated by the latest show call that uses it. Several methods inflate into a local
     * variable instead and leave this field unchanged.
     */
    private View contentView;
    /**
     * Window built by the latest show call. Cancel and month-click handlers read this field when
     * clicked rather than capturing their own window. After another popup is shown through this
     * instance, those handlers therefore close the newer one.
     */
    protected PopupWindow popupWindow;

    /**
     * Created lazily and shared by every caller, which is why the two fields above describe only
     * the most recent popup.
     */
    private static PopupHelper instance;

    private PopupHelper() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static PopupHelper getInstance() {

        if (null == instance) {
            instance = new PopupHelper();
        }
        return instance;
    }

    /**
     * 下拉单选弹窗
     */
    public PopupWindow showRadioPopup(final Context context, String type, View view, View.OnClickListener clickListener) {

        // Inflated with a null parent, so the root's layout_* attributes are ignored; the window
        // size comes only from the PopupWindow constructor.
        contentView = LayoutInflater.from(context).inflate(2130968923, null); // 装在布局
        // This is the Activity window's own attributes object. It is changed and written back
        // below, and the dismiss listener reuses the same object to restore alpha.
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Width copies the anchor's width so the list lines up under it. The anchor must already
        // be laid out, or getWidth returns 0.
        popupWindow = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT); // 宽高
        RadioButton rb1 = contentView.findViewById(R.id.ab2);
        RadioButton rb2 = contentView.findViewById(R.id.ab3);

        // "1" checks the first option and any other non-empty type checks the second. Null or an
        // empty string leaves both unchecked.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                rb1.setChecked(true);
            } else {
                rb2.setChecked(true);
            }
        } else {
            rb1.setChecked(false);
            rb2.setChecked(false);
        }

        // Both options share the caller's listener, which tells them apart by view. Nothing here
        // dismisses the popup.
        rb1.setOnClickListener(clickListener);
        rb2.setOnClickListener(clickListener);

        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // Dims the whole Activity window to 40% opacity while the popup is showing; onDismiss sets
        // it back to 1.0.
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        // Opens below the anchor, shifted left by the pixel value dp2px returns for 20.
        popupWindow.showAsDropDown(view, -DensityUtil2.dp2px(context, 20), 0);
        // Registered after showing, but it still runs on every later dismiss: outside touch, back
        // key or a call by the caller.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);

            }
        });
        // Returned so the caller's click listener can close it after reading the choice.
        return popupWindow;
    }

    /**
     * 发送邮件对话框
     */
    public PopupWindow showEmailPopup(final Context context, final BusinessActionCallback callback, final String tag) {

        contentView = LayoutInflater.from(context).inflate(R.layout.hw, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Leaves a margin across the decor view. For example, a decor 1080 px wide with dp2px(80)
        // returning 240 gives an 840 px window. The decor must already be measured, or the width
        // comes out negative.
        int width = ((Activity) context).getWindow().getDecorView().getWidth() - DensityUtil2.dp2px(context, 80);

        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽高

        TextView tv_left = (TextView) contentView.findViewById(R.id.hv);
        TextView tv_right = (TextView) contentView.findViewById(R.id.a_z);
        final EditText et_email = (EditText) contentView.findViewById(R.id.el);

        // Looks up an address stored in Hawk under the member id. If none is stored, or it is
        // empty, the session's email is shown instead.
        String email = (String) Hawk.get(UserSession.newInstance().getMember_id());
        et_email.setText(TextUtils.isEmpty(email) ? UserSession.newInstance().getEmail() : email);


        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text that passes StringUtils.isEmail reaches the callback; anything else
                // shows a toast. In both cases the popup stays open, so the callback side must
                // close it.
                if (!StringUtils.isEmail(et_email.getText().toString())) {
                    ToastUtil.show(context, "请输入正确的邮箱");
                } else {
                    callback.onEmailSubmitted(et_email.getText().toString(), tag);
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the shared field, that is, the latest popup shown by this helper.
                popupWindow.dismiss();
            }
        });

        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        // Centred over the Activity's decor view, with no offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置Gravity
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        return popupWindow;
    }


    /**
     * 带自动消一消失的弹窗
     */
    public PopupWindow showAutoDismissPopup(final Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.hv, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        // Wraps its content in both directions, so the layout alone decides the size.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置Gravity
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        // Each call gets its own Handler. Message 0 fires 2000 ms later and closes this popup if
        // it is still showing, so an earlier manual dismiss turns it into a no-op.
        createDismissHandler(popupWindow).sendEmptyMessageDelayed(0, 2000);
        return popupWindow;
    }


    /**
     * 消失Handler
     */
    private Handler createDismissHandler(final PopupWindow popupWindow) {
        // Handler binds to the calling thread's Looper, so the auto-closing methods must run on a
        // thread that has one, normally the main thread. The callback closes the window passed in,
        // not the shared field, so a newer popup is left alone.
        return new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only what == 0 closes the window, and that is the only value posted to it.
                if (message.what == 0) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                // Returning false lets Handler.handleMessage run as well; its default body does
                // nothing.
                return false;
            }
        });
    }


    /**
     * 底部选择框
     */
    public PopupWindow showBottomMenuPopup(final Context context, View.OnClickListener clickListener) {

        //加载弹出框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.ig, null);

        LinearLayout ll_test = view.findViewById(R.id.ab5);
        LinearLayout ll_sign = view.findViewById(R.id.ab6);
        LinearLayout ll_collection = view.findViewById(R.id.ab7);
        LinearLayout ll_pay = view.findViewById(R.id.ab8);

        ImageView cancel = view.findViewById(R.id.ab4);

        // Five targets, the four rows and the cancel icon, share one listener that tells them
        // apart by view. None of them dismisses, so the caller must close the returned window.
        ll_test.setOnClickListener(clickListener);
        ll_sign.setOnClickListener(clickListener);
        ll_collection.setOnClickListener(clickListener);
        ll_pay.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Full width plus bottom gravity below turn this into a sheet along the bottom edge.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        // Shortly replaced by the BitmapDrawable below, which is the background actually kept.
        popupWindow.setBackgroundDrawable(cd);
        //设置透明度
        attributes.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);

        //监听透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.d5);
        //把对话框设置在底部显示
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Returned so the caller's listener can dismiss it after handling a row.
        return popupWindow;
    }

    /**
     * 计时器选择框
     */
    public PopupWindow showTimePickerPopup(final Context context, int hour, int minute, final TimeSelectListener listener) {

        contentView = LayoutInflater.from(context).inflate(R.layout.ip, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Full-width bottom sheet. Unlike most popups here it neither dims the Activity nor sets a
        // dismiss listener.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽高
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击

        //初始时间
        final MyWheelView time_hour = (MyWheelView) contentView.findViewById(R.id.abl);
        final MyWheelView time_minute = (MyWheelView) contentView.findViewById(R.id.abm);
        //取消确定按钮
        TextView cancel = (TextView) contentView.findViewById(R.id.uq);
        TextView confirm = (TextView) contentView.findViewById(R.id.xg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the shared field's window, the latest popup from this helper.
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel indexes equal the values because both adapters start at 0; for example,
                // index 7 on the hour wheel is hour 7, shown as "07". The popup stays open after
                // confirm.
                listener.onTimeSelected(time_hour.getCurrentItem(), time_minute.getCurrentItem());
            }
        });

        time_minute.setVisibleItems(6);
        time_hour.setVisibleItems(6);
        // Minutes run 0..59 and hours 0..23, both shown with two digits.
        NumericWheelAdapter time_minute_adapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        NumericWheelAdapter time_hour_adapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        time_minute.setViewAdapter(time_minute_adapter);
        time_hour.setViewAdapter(time_hour_adapter);
        // set current time
        time_minute.setCyclic(true);
        // Cyclic wheels wrap around, so scrolling past 23 continues at 00.
        time_hour.setCyclic(true);
        // Set after the adapters are attached. hour and minute are used directly as indexes, so
        // they must lie in 0..23 and 0..59.
        time_hour.setCurrentItem(hour);
        time_minute.setCurrentItem(minute);

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 设置Gravity
        return popupWindow;
    }


    /**
     * 修改文档属性
     */
    public PopupWindow showEditPopup(final Context context, String es_document_name, final TimeSelectListener listener) {

        contentView = LayoutInflater.from(context).inflate(R.layout.hr, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Same 80-unit margin rule as the email dialog, centred over the decor view.
        int width = ((Activity) context).getWindow().getDecorView().getWidth() - DensityUtil2.dp2px(context, 80);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽高
        //取消确定按钮
        TextView cancel = (TextView) contentView.findViewById(R.id.y6);
        TextView confirm = (TextView) contentView.findViewById(R.id.y8);
        final EditText editText = contentView.findViewById(R.id.a_o);
        // Prefills the current name so the user edits it rather than retyping it.
        editText.setText(es_document_name);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text exactly as typed, possibly empty, to the listener's
                // onEditConfirmed. The popup is not closed here.
                listener.onEditConfirmed(editText.getText().toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置Gravity
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });

        return popupWindow;
    }


    /**
     * Same wheel picker under another name; the arguments go through unchanged.
     */
    public PopupWindow showMonthPicker(final Context context, int year, int month, final DateSelectListener listener) { return showDatePickerPopup(context, year, month, listener); }

    public PopupWindow showDatePickerPopup(final Context context, int year, int month, final DateSelectListener listener) {
        contentView = LayoutInflater.from(context).inflate(R.layout.ie, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Bottom sheet with no dimming and no dismiss listener, like the time picker.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽高
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击

        //初始时间

        final MyWheelView year_wv = (MyWheelView) contentView.findViewById(R.id.ab0);
        final MyWheelView month_wv = (MyWheelView) contentView.findViewById(R.id.ab1);

        //取消确定按钮
        TextView cancel = (TextView) contentView.findViewById(R.id.uq);
        TextView confirm = (TextView) contentView.findViewById(R.id.xg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps indexes back by adding the adapters' first values. Year index 74 gives 2024
                // and month index 4 gives 5. The popup stays open after confirm.
                listener.onDateSelected(year_wv.getCurrentItem() + 1950, month_wv.getCurrentItem() + 1);
            }
        });

        month_wv.setVisibleItems(8);
        year_wv.setVisibleItems(8);

        // Years run from 1950 through 2088, so a year's wheel index is the year minus 1950.
        LabelWheelAdapter adapter_year = new LabelWheelAdapter(context, 1950, 2088);
        LabelWheelAdapter adapter_month = new LabelWheelAdapter(context, 1, 12, "%02d");
        // The year label carries a leading space; the month label does not.
        adapter_year.setLabel(" 年");
        adapter_month.setLabel("月");
        adapter_year.setTextSize(18);
        adapter_month.setTextSize(18);
        month_wv.setViewAdapter(adapter_month);
        year_wv.setViewAdapter(adapter_year);
        // set current time
        month_wv.setCyclic(true);
        year_wv.setCyclic(true);
        // year must lie in 1950..2088 and month in 1..12 for these indexes to fall inside the
        // adapters. For example, 2024 and 5 select indexes 74 and 4.
        year_wv.setCurrentItem(year - 1950);
        month_wv.setCurrentItem(month - 1);

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 设置Gravity
        return popupWindow;

    }

    /**
     * Holds the month-grid layout's twelve month cells, the year title and the two arrows. The
     * fields are package-private because the binder assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.a_h)
        TextView date1;
        @BindView(R.id.a_i)
        TextView date2;
        @BindView(R.id.a_j)
        TextView date3;
        @BindView(R.id.aan)
        TextView date4;
        @BindView(R.id.aao)
        TextView date5;
        @BindView(R.id.aap)
        TextView date6;
        @BindView(R.id.aaq)
        TextView date7;
        @BindView(R.id.aar)
        TextView date8;
        @BindView(R.id.aas)
        TextView date9;
        @BindView(R.id.aat)
        TextView date10;
        @BindView(R.id.aau)
        TextView date11;
        @BindView(R.id.aav)
        TextView date12;
        @BindView(R.id.aal)
        TextView tvYear;
        @BindView(R.id.bl)
        ImageView left;
        @BindView(R.id.bm)
        ImageView right;

        ViewHolder(View view) {
            // Fills every annotated field from view. An id absent from the inflated layout fails
            // here, before any listener is attached.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 确认对话框
     */
    public PopupWindow showButtonsPopup(final Context context, View.OnClickListener listener, List<String> buttons) {

        //加载弹出框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.hp, null);

        // Only these two views get the caller's listener. The three label views below only show
        // text.
        TextView rlOk = (TextView) view.findViewById(R.id.y6);
        TextView okTv = (TextView) view.findViewById(R.id.y8);
        TextView tv_button1 = (TextView) view.findViewById(R.id.a_h);
        TextView tv_button2 = (TextView) view.findViewById(R.id.a_i);
        TextView tv_button3 = (TextView) view.findViewById(R.id.a_j);

        rlOk.setOnClickListener(listener);
        okTv.setOnClickListener(listener);

        // Cleared first so a label with no matching list entry shows nothing.
        tv_button1.setText("");
        tv_button2.setText("");
        tv_button3.setText("");

        // One entry hides the second and third labels, and two entries hide the third. An empty
        // list hides none and leaves three blank labels.
        if (buttons.size() == 1) {
            tv_button2.setVisibility(View.GONE);
            tv_button3.setVisibility(View.GONE);
        } else if (buttons.size() == 2) {
            tv_button3.setVisibility(View.GONE);
        }
        // Only indexes 0 to 2 are used; entries after the third are ignored.
        for (int i = 0; i < buttons.size(); i++) {
            if (i == 0) {
                tv_button1.setText(buttons.get(i));
            } else if (i == 1) {
                tv_button2.setText(buttons.get(i));
            } else if (i == 2) {
                tv_button3.setText(buttons.get(i));
            }

        }

        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Wraps its content, so the layout and label texts decide the size. The window is centred
        // below.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        //设置透明度
        attributes.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Replaces the ColorDrawable set just above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);

        //监听透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popupWindow;
    }




    /**
     * Bottom sheet with four targets, three rows and a cancel label, all on the caller's listener.
     * The listener tells them apart by view and must close the window itself.
     */
    public PopupWindow showThreeItemPopup(final Context context, View.OnClickListener clickListener) {

        //加载弹出框的布局
        contentView = LayoutInflater.from(context).inflate(R.layout.ih, null);

        //获取布局的控件
        final LinearLayout ll_from_album = contentView.findViewById(R.id.ab_);
        final LinearLayout ll_from_photo = contentView.findViewById(R.id.ab9);
        final LinearLayout ll_file = contentView.findViewById(R.id.i8);
        final TextView tv_cancel = contentView.findViewById(R.id.uq);

        //相册
        ll_from_album.setOnClickListener(clickListener);
        //相机
        ll_from_photo.setOnClickListener(clickListener);
        //取消
        tv_cancel.setOnClickListener(clickListener);
        //文件
        ll_file.setOnClickListener(clickListener);

        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        //设置透明度
        attributes.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // As in the other sheets, this BitmapDrawable replaces the ColorDrawable above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);

        //监听透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.d5);
        //把对话框设置在底部显示
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }

    /** The invoice detail's name for the three-row sheet: share to WeChat, QQ, or forward. */
    public PopupWindow showSharePopup(final Context context, View.OnClickListener clickListener) {
        return showThreeItemPopup(context, clickListener);
    }

    /**
     * Bottom sheet with seven targets, six rows and cancel, all on one listener. Nothing here
     * closes the window.
     */
    public PopupWindow showSixItemPopup(final Context context, View.OnClickListener clickListener) {
        //加载弹出框的布局
        contentView = LayoutInflater.from(context).inflate(R.layout.ii, null);

        //获取布局的控件
        final LinearLayout ll_from_album = contentView.findViewById(R.id.ab_);
        final LinearLayout ll_from_photo = contentView.findViewById(R.id.ab9);
        final LinearLayout ll_file = contentView.findViewById(R.id.aba);
        final LinearLayout ll_scan = contentView.findViewById(R.id.abb);
        final LinearLayout ll_cloud = contentView.findViewById(R.id.abc);
        final LinearLayout ll_web = contentView.findViewById(R.id.abd);
        final TextView tv_cancel = contentView.findViewById(R.id.uq);

        //相册
        ll_from_album.setOnClickListener(clickListener);
        //相机
        ll_from_photo.setOnClickListener(clickListener);
        //取消
        tv_cancel.setOnClickListener(clickListener);
        //文件
        ll_file.setOnClickListener(clickListener);
        //扫描
        ll_scan.setOnClickListener(clickListener);
        //网页
        ll_web.setOnClickListener(clickListener);
        //云盘
        ll_cloud.setOnClickListener(clickListener);

        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        //设置透明度
        attributes.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The ColorDrawable set above is overwritten here, as in the other sheets.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);

        //监听透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.d5);
        //把对话框设置在底部显示
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }


    /**
     * 日历选择
     */
    public PopupWindow showCalendarPopup(final Context context, String year, final MonthSelectListener listener) {
        //加载弹出框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.i_, null);
        // Binding fills the twelve month cells, the year title and the arrows from this freshly
        // inflated layout.
        final ViewHolder viewHolder = new ViewHolder(view);

        // Cells in month order. Every handler below walks this list to clear all highlights before
        // marking one.
        final List<TextView> dateViews = new ArrayList<>();
        dateViews.add(viewHolder.date1);
        dateViews.add(viewHolder.date2);
        dateViews.add(viewHolder.date3);
        dateViews.add(viewHolder.date4);
        dateViews.add(viewHolder.date5);
        dateViews.add(viewHolder.date6);
        dateViews.add(viewHolder.date7);
        dateViews.add(viewHolder.date8);
        dateViews.add(viewHolder.date9);
        dateViews.add(viewHolder.date10);
        dateViews.add(viewHolder.date11);
        dateViews.add(viewHolder.date12);
        // year is expected as "year-month", for example "2023-5". split[0], "2023", becomes the
        // title, and split[1], "5", picks the cell whose text matches exactly. Input without a '-'
        // gives no index 1, and the initial match below throws.
        final String[] split = year.split("-");
        viewHolder.tvYear.setText(split[0]);
        for (final TextView dateView : dateViews) {
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The catch names ParseException, which the compiler allows only if
                    // onMonthSelected declares it, since nothing else in this block can throw it.
                    try {
                        for (TextView textView : dateViews) {
                            // Clears every cell before marking the tapped one, so only one cell
                            // stays highlighted.
                            textView.setBackgroundResource(R.color.white);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.fg));
                        }
                        dateView.setBackgroundResource(R.drawable.e4);
                        dateView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // Months below 10 get a leading zero: cell "5" under title 2023 reports
                        // "2023-05", while cell "11" reports "2023-11".
                        if (Integer.parseInt(dateView.getText().toString()) < 10) {
                            listener.onMonthSelected(viewHolder.tvYear.getText() + "-0" + dateView.getText().toString());
                        } else {
                            listener.onMonthSelected(viewHolder.tvYear.getText() + "-" + dateView.getText().toString());
                        }
                        // Closes through the shared field, the latest popup from this helper.
                        popupWindow.dismiss();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Sets only the initial highlight. The comparison is on text, so a value such as "05"
            // does not match a cell reading "5".
            if (dateView.getText().toString().equals(split[1])) {
                dateView.setBackgroundResource(R.drawable.e4);
                dateView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        viewHolder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the title back one year by parsing it. All highlights are cleared, because
                // the original month belongs only to the starting year.
                viewHolder.tvYear.setText((Integer.parseInt(viewHolder.tvYear.getText().toString()) - 1) + "");
                for (TextView textView : dateViews) {
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.fg));
                }
                // Re-marks the original month only when the title is back at the starting year.
                // return stops after the first matching cell.
                if (viewHolder.tvYear.getText().toString().equals(split[0])) {
                    for (TextView textView : dateViews) {
                        if (textView.getText().toString().equals(split[1])) {
                            textView.setBackgroundResource(R.drawable.e4);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            return;
                        }
                    }
                }
            }
        });

        viewHolder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow but moves one year forward. For example, from 2023 go
                // left to 2022 and right again: the month highlight comes back only on 2023.
                viewHolder.tvYear.setText((Integer.parseInt(viewHolder.tvYear.getText().toString()) + 1) + "");
                for (TextView textView : dateViews) {
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.fg));
                }
                if (viewHolder.tvYear.getText().toString().equals(split[0])) {
                    for (TextView textView : dateViews) {
                        if (textView.getText().toString().equals(split[1])) {
                            textView.setBackgroundResource(R.drawable.e4);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            return;
                        }
                    }
                }
            }
        });
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        //设置透明度
        attributes.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);

        //监听透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.d5);
        //把对话框设置在底部显示
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }

    /**
     * 日历选择
     */
    public PopupWindow showCalendarPopupForDate(final Context context, final int currentYear, final int currentMonth, final MonthSelectListener listener) {
        //加载弹出框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.i_, null);
        final ViewHolder viewHolder = new ViewHolder(view);

        final List<TextView> dateViews = new ArrayList<>();
        dateViews.add(viewHolder.date1);
        dateViews.add(viewHolder.date2);
        dateViews.add(viewHolder.date3);
        dateViews.add(viewHolder.date4);
        dateViews.add(viewHolder.date5);
        dateViews.add(viewHolder.date6);
        dateViews.add(viewHolder.date7);
        dateViews.add(viewHolder.date8);
        dateViews.add(viewHolder.date9);
        dateViews.add(viewHolder.date10);
        dateViews.add(viewHolder.date11);
        dateViews.add(viewHolder.date12);
        // The title starts at currentYear. Year and month arrive as ints here, so no string split
        // is needed.
        viewHolder.tvYear.setText(currentYear + "");

        for (final TextView dateView : dateViews) {
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        for (TextView textView : dateViews) {
                            textView.setBackgroundResource(R.color.white);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.fg));
                        }
                        dateView.setBackgroundResource(R.drawable.e4);
                        dateView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // Same padding rule as showCalendarPopup: cell "3" under 2024 reports
                        // "2024-03".
                        if (Integer.parseInt(dateView.getText().toString()) < 10) {
                            listener.onMonthSelected(viewHolder.tvYear.getText() + "-0" + dateView.getText().toString());
                        } else {
                            listener.onMonthSelected(viewHolder.tvYear.getText() + "-" + dateView.getText().toString());
                        }
                        // Closes the shared field's window after reporting.
                        popupWindow.dismiss();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            // currentMonth is compared as decimal text: 3 matches a cell reading "3", and 0 or 13
            // matches no cell.
            if (dateView.getText().toString().equals(currentMonth + "")) {
                dateView.setBackgroundResource(R.drawable.e4);
                dateView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        viewHolder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one year and clears the highlight, as the month belongs to
                // currentYear only.
                viewHolder.tvYear.setText((Integer.parseInt(viewHolder.tvYear.getText().toString()) - 1) + "");
                for (TextView textView : dateViews) {
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.fg));
                }
                // Restores the highlight only when the title equals currentYear again; return ends
                // after the first match.
                if (viewHolder.tvYear.getText().toString().equals(currentYear + "")) {
                    for (TextView textView : dateViews) {
                        if (textView.getText().toString().equals(currentMonth + "")) {
                            textView.setBackgroundResource(R.drawable.e4);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            return;
                        }
                    }
                }
            }
        });

        viewHolder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one year with the same highlight rule as the left arrow.
                viewHolder.tvYear.setText((Integer.parseInt(viewHolder.tvYear.getText().toString()) + 1) + "");
                for (TextView textView : dateViews) {
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.fg));
                }
                if (viewHolder.tvYear.getText().toString().equals(currentYear + "")) {
                    for (TextView textView : dateViews) {
                        if (textView.getText().toString().equals(currentMonth + "")) {
                            textView.setBackgroundResource(R.drawable.e4);
                            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                            return;
                        }
                    }
                }
            }
        });
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        //设置透明度
        attributes.alpha = 0.7f;
        ((Activity) context).getWindow().setAttributes(attributes);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);

        //监听透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.d5);
        //把对话框设置在底部显示
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        return popupWindow;
    }

    /**
     * Small menu below the anchor with two options on the caller's listener. It sets no
     * background, no dimming and no dismiss listener.
     */
    public PopupWindow showDropDownMenu(final Context context, View view, View.OnClickListener listener) {
        //加载弹出框的布局
        contentView = LayoutInflater.from(context).inflate(R.layout.id, null);

        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();

        // Fixed width from dp2px(140) rather than the anchor's width.
        popupWindow = new PopupWindow(contentView, DensityUtil2.dp2px(context, 140), ViewGroup.LayoutParams.WRAP_CONTENT);

        //open
        TextView clicked = contentView.findViewById(R.id.aay);
        //close
        TextView disclicked = contentView.findViewById(R.id.aaz);

        clicked.setOnClickListener(listener);
        disclicked.setOnClickListener(listener);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Uses the same leftward shift as the radio drop-down.
        popupWindow.showAsDropDown(view, -DensityUtil2.dp2px(context, 20), 0);

        return popupWindow;
    }


    /**
     * 签到
     */
    public PopupWindow showSignInPopup(final Context context, String conDays) {
        contentView = LayoutInflater.from(context).inflate(R.layout.ij, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        // Wraps its content and is centred below, like the other self-closing notices.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView count = contentView.findViewById(R.id.abe);
        // Shows conDays as given inside the fixed sentence: "3" reads as signed in 3 days in a
        // row.
        count.setText("您已连续签到" + conDays + "天");
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置Gravity
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        // Closes itself after 2000 ms through the same helper as showAutoDismissPopup.
        createDismissHandler(popupWindow).sendEmptyMessageDelayed(0, 2000);
        return popupWindow;
    }


    /**
     * 获得积分
     */
    public PopupWindow showPointsPopup(final Context context, String conDays) {
        contentView = LayoutInflater.from(context).inflate(R.layout.i3, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_content = contentView.findViewById(R.id.aa9);
        // Here conDays carries the points amount, so "20" reads as 20 points received.
        tv_content.setText("您获得" + conDays + "积分");
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置Gravity
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        // Closes itself after 2000 ms unless already dismissed.
        createDismissHandler(popupWindow).sendEmptyMessageDelayed(0, 2000);
        return popupWindow;
    }

    /** The scan result's name for the points popup on a given background. */
    public PopupWindow show(final Context context, String conDays, int backgroundId) {
        // Forwards all three arguments unchanged.
        return showPointsPopupWithBackground(context, conDays, backgroundId);
    }

    /**
     * 获得积分，可指定背景
     */
    public PopupWindow showPointsPopupWithBackground(final Context context, String conDays, int backgroundId) {
        contentView = LayoutInflater.from(context).inflate(R.layout.i3, null); // 装在布局
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Container whose background is swapped; this is the only difference from showPointsPopup.
        RelativeLayout rl_container = contentView.findViewById(R.id.aa8);
        TextView tv_content = contentView.findViewById(R.id.aa9);
        // backgroundId must be a drawable or color resource id. It replaces the container's layout
        // background for this popup only.
        rl_container.setBackgroundResource(backgroundId);
        tv_content.setText("您获得" + conDays + "积分");
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        popupWindow.setOutsideTouchable(true); // 点击外边消失
        popupWindow.setFocusable(true); // 设置此参数获得焦点，否则无法点击
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置Gravity
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
        // Same 2000 ms self-close as the other notices. Its Handler holds this window, not the
        // shared field.
        createDismissHandler(popupWindow).sendEmptyMessageDelayed(0, 2000);
        return popupWindow;
    }
}
