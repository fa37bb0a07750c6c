/*
 * Receives JPush broadcasts and branches on the intent action. Registration, custom-message,
 * rich-push and connection-change actions are only logged. A received notification becomes an
 * InvoiceMessage row, and an opened notification launches a screen. saveNotification builds the
 * row from the title, alert text, notification id and JSON extras, then either stores it and posts
 * a RefreshEvent on the default EventBus, or, for the "通知" title, opens BaseMainActivity instead.
 * openNotification chooses its target screen from the title and from whether the UserSession has a
 * member id. onReceive refreshes the userSession field before either handler runs.
 */
package com.peltenor.activity.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.activity.FeedBackDetailActivity;
import com.peltenor.activity.MessageActivity;
import com.peltenor.event.RefreshEvent;
import com.peltenor.bean.FeedBackBean;
import com.peltenor.mobileclient.BaseMainActivity;
import com.peltenor.mobileclient.WelcomeActivity;
import com.peltenor.util.LogUtil;
import com.peltenor.util.UserSession;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Stamps each stored message with the local time it arrived, using a 24-hour year-month-day
     * hour:minute:second pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    /**
     * Assigned at the start of every onReceive. openNotification reads the member id from it to
     * decide whether the user is logged in.
     */
    private UserSession userSession;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh session is taken for each broadcast, so a login or logout since the last push is
        // seen.
        userSession = UserSession.newInstance();
        Bundle bundle = intent.getExtras();
        // Title, alert and extras are read for every action, but only the notification branches
        // use them. For other actions they can be null, because Bundle.getString returns null for
        // an absent key.
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogUtil.info(" title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtil.info("message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.info("extras : " + extras);
        // Calling equals on the constant keeps each comparison from throwing when the intent has
        // no action.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtil.debug("JPush[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.debug("JPush[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            saveNotification(context, bundle, title, message, extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.debug("JPush[MyReceiver] 用户点击打开了通知。包含参数：" + formatExtras(bundle));
            openNotification(context, bundle, title, extras);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.debug("JPush[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.warn("JPush[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.debug("JPush[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Extras come in three layouts. With the feedback-reply title, the row gets type "1" and the
     * feedback and reply fields. Any other title with exactly five JSON keys gets type "2" and the
     * five invoice fields. Any other key count takes both its type and fpfm from the JSON.
     */
    private void saveNotification(Context context, Bundle bundle, String title, String message, String extras) {
        int pushId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        InvoiceMessage invoiceMessage = new InvoiceMessage();
        invoiceMessage.setMessage_title(title);
        invoiceMessage.setMessage_content(message);
        // getInt returns 0 when the notification id is absent, so the stored push id becomes "0".
        // An id of 123 is stored as "123".
        invoiceMessage.setMessage_pushId(pushId + "");
        invoiceMessage.setMessage_date(dateFormat.format(new Date()));
        // Every newly received row starts with tag "0".
        invoiceMessage.setMessafe_tag("0");
        try {
            JSONObject jsonObject = new JSONObject(extras);
            if ("您的建议反馈已回复，请点此查看".equals(title)) {
                // getString throws JSONException for a missing key. For example, if "msg" is
                // missing, content and feedback time are already set, and the catch then
                // overwrites the type with "1".
                invoiceMessage.setFeedback_content(jsonObject.getString("content"));
                invoiceMessage.setFeedback_time(jsonObject.getString("feedback_date"));
                invoiceMessage.setMessage_id("0");
                invoiceMessage.setReply_content(jsonObject.getString("msg"));
                invoiceMessage.setReply_time(jsonObject.getString("reply_date"));
                invoiceMessage.setMessage_type("1");
            } else {
                // The key count alone picks this layout. A sixth key of any name sends the object
                // to the else branch, which then needs "type" and "fpfm".
                if (jsonObject.length() == 5) {
                    invoiceMessage.setMessage_type("2");
                    invoiceMessage.setMessage_id("0");
                    invoiceMessage.setNsrsbh(jsonObject.getString("NSRSBH"));
                    invoiceMessage.setKpje(jsonObject.getString("KPJE"));
                    invoiceMessage.setJym(jsonObject.getString("JYM"));
                    invoiceMessage.setFpdm(jsonObject.getString("FPDM"));
                    invoiceMessage.setFphm(jsonObject.getString("FPHM"));
                } else {
                    invoiceMessage.setMessage_type(jsonObject.getString("type"));
                    invoiceMessage.setFp_fm(jsonObject.getString("fpfm"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Extras that fail to parse still produce a stored row with type "1" and message id
            // "0", unless the title leads to the main screen below.
            invoiceMessage.setMessage_type("1");
            invoiceMessage.setMessage_id("0");
        }
        // Only a title equal to "通知" opens the main screen, and such a notification is never
        // stored.
        if ("通知".equals(title)) {
            openMainActivity(context, bundle);
        } else {
            MessageDao messageDao = new MessageDao(context);
            messageDao.insert(invoiceMessage);
            // Posted only after the insert, so subscribers that reload from MessageDao see the new
            // row.
            EventBus.getDefault().post(new RefreshEvent(99));
        }
    }

    /**
     * Logged-in users go to FeedBackDetailActivity for the feedback-reply title and to
     * MessageActivity otherwise. A null or empty member id sends anyone to WelcomeActivity.
     */
    private void openNotification(Context context, Bundle bundle, String title, String extras) {
        Intent mIntent = new Intent();
        LogUtil.info("点击通知后的 extras ：" + extras);
        if (!TextUtils.isEmpty(userSession.getMember_id())) {
            if ("您的建议反馈已回复，请点此查看".equals(title)) {
                mIntent.setClass(context, FeedBackDetailActivity.class);
                try {
                    JSONObject jsonObject = new JSONObject(extras);
                    FeedBackBean feedBackBean = new FeedBackBean();
                    feedBackBean.setContent(jsonObject.getString("content"));
                    feedBackBean.setFeedback_date(jsonObject.getString("feedback_date"));
                    feedBackBean.setReply_content(jsonObject.getString("msg"));
                    feedBackBean.setReply_date(jsonObject.getString("reply_date"));
                    // The bean is added only after all four getString calls succeed. On a
                    // JSONException the detail screen still opens, but with no "feedBackBean"
                    // extra.
                    bundle.putSerializable("feedBackBean", feedBackBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mIntent.setClass(context, MessageActivity.class);
            }
        } else {
            mIntent.setClass(context, WelcomeActivity.class);
        }
        // The whole JPush bundle is forwarded, together with any bean added above.
        mIntent.putExtras(bundle);
        // A receiver context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it. CLEAR_TOP removes any activities stacked above an existing
        // instance of the target.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
    }

    private void openMainActivity(Context context, Bundle bundle) {
        Intent i = new Intent(context, BaseMainActivity.class);
        // The flag is written into the JPush bundle before that bundle is copied into the intent.
        bundle.putString("other_user_login", "yes");
        i.putExtras(bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    // 拼接所有的 intent extra 数据用于日志
    private static String formatExtras(Bundle bundle) {
        // Builds one line per bundle key, reading each with the getter its type needs: int for the
        // notification id, boolean for the connection change, and string for all other keys.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                try {
                    // For the extras key only the "type" value is printed, so {"type":"3"} yields
                    // "EXTRA_EXTRA(主体内容)-value:3". Invalid JSON, or JSON without "type", drops
                    // that key from the output.
                    JSONObject json = new JSONObject(bundle.getString(key));
                    if (null != json && json.length() > 0) {
                        sb.append("\nkey:" + key + ", EXTRA_EXTRA(主体内容)-value:" + json.getString("type")
                        );
                    }
                } catch (JSONException e) {

                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
