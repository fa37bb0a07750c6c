/*
 * Shows the stored messages from a local database in a pull-to-refresh list that has a
 * swipe-to-delete action and an edit mode for checking several rows. createView builds the views,
 * registers a UiUpdateReceiver built around MessageHandler, and opens the MessageDao. onShow then
 * installs the swipe menu and loads DAO rows into the shared messages list that the adapter draws.
 * Opening, marking read or deleting a row first updates the DAO and the adapter, then posts a
 * request to the server whose reply only dismisses a dialog, logs or shows a toast. Bulk read and
 * delete end by broadcasting updateIntent.
 */
package com.peltenor.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.peltenor.activity.FeedBackDetailActivity;
import com.peltenor.activity.InvoiceDetailActivity;
import com.peltenor.activity.MessageJpushDetailActivity;
import com.peltenor.activity.jpush.UiUpdateReceiver;
import com.peltenor.adapter.MessageAdapter;
import com.peltenor.base.BaseFragment;
import com.peltenor.bean.FeedBackBean;
import com.peltenor.bean.RecordMes;
import com.peltenor.bean.Root;
import com.peltenor.db.dao.MessageDao;
import com.peltenor.db.entity.MessageEntity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.UserSession;
import com.peltenor.util.DensityUtil;
import com.peltenor.util.DialogUtil;
import com.peltenor.util.IntentUtil;
import com.peltenor.util.LogUtil;
import com.peltenor.util.NetworkUtil;
import com.peltenor.util.JsonParser;
import com.peltenor.util.ToastUtil;
import com.peltenor.view.ActionMenu;
import com.peltenor.view.MenuCreator;
import com.peltenor.view.MenuItemClickListener;
import com.peltenor.view.PullToRefreshListener;
import com.peltenor.view.PullToRefreshSwipeMenuListView;
import com.peltenor.view.SwipeListener;
import com.peltenor.view.SwipeMenu;
import com.peltenor.view.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshListener {
	private static String TAG = MessageFragment.class.getSimpleName();
	private View rootView;
	private PullToRefreshSwipeMenuListView listView;
	private UserSession session;
	/**
	 * These fields are package-private because MessageHandler reads and writes them directly when
	 * it applies a server page.
	 */
	Context context;
	JsonParser parser;
	FrameLayout emptyView;
	private ActionMenu popupMenu = null;
	private ListView innerListView = null;
	/**
	 * Paging counter shared with MessageHandler. loadMessages resets it to 1, a value of 1 makes
	 * the handler clear the list before adding rows, and each successful handler reply adds 1.
	 */
	int pageIndex = 1;
	/**
	 * The one list the adapter draws. It is mutated in place with clear, addAll, add and remove
	 * and never reassigned, and each change is followed by notifyDataSetChanged.
	 */
	List<MessageEntity> messages = new ArrayList<MessageEntity>();
	MessageAdapter adapter;
	/**
	 * Set false by MessageHandler when a page holds fewer than 10 rows, and reset to true by
	 * loadMessages.
	 */
	boolean hasMore = true;
	MessageDao messageDao = null;
	/**
	 * True while the checkbox bar is shown; item clicks then toggle a row's check instead of
	 * opening it.
	 */
	boolean editMode = false;
	private boolean allChecked = false;
	TextView editButton;
	private RelativeLayout chooseBar;
	private CheckBox allCheckBox;

	private Intent updateIntent = null;
	private UiUpdateReceiver uiReceiver = null;
	/**
	 * Built with the field initialisers, before createView, because createView hands it to the
	 * UiUpdateReceiver.
	 */
	public Handler messageHandler = new MessageHandler(this);

	@Override
	public View createView(LayoutInflater inflater) {
		LogUtil.d("Message_onCreateView");
		rootView = inflater.inflate(R.layout.fragment_message, null, false);
		context = getActivity();
		parser = new JsonParser();
		session = UserSession.newInstance();
		initViews(rootView);
		updateIntent = new Intent(UserSession.MESSAGES_CHANGEUI_RECEIVER);
		uiReceiver = new UiUpdateReceiver(messageHandler);
		registerReceiver2(uiReceiver, UserSession.MESSAGES_CHANGEUI_RECEIVER);
		messageDao = new MessageDao(context);
		return rootView;
	}

	@Override
	public void onShow() {
		initSwipeMenu();
		loadMessages();
	}

	/**
	 * Unregisters through the host activity, which must still be attached, since registration also
	 * used getActivity().
	 */
	private void unregisterReceiver2(BroadcastReceiver receiver) {
		getActivity().unregisterReceiver(receiver);
	}

	private void registerReceiver2(BroadcastReceiver receiver,
			String actionReceiver) {
		IntentFilter filter = new IntentFilter(actionReceiver);
		getActivity().registerReceiver(receiver, filter);
	}

	private void initViews(View view) {
		((TextView) view.findViewById(R.id.title_tv))
				.setText(R.string.message);
		editButton = (TextView) view.findViewById(R.id.title_right);
		editButton.setOnClickListener(this);
		editButton.setText("编辑");

		emptyView = (FrameLayout) view.findViewById(R.id.fl_null);
		listView = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.lv_msgList);
		chooseBar = (RelativeLayout) view.findViewById(R.id.ll_showChooch);
		TextView markReadTV = (TextView) view.findViewById(R.id.btn_isRead);
		LinearLayout llVisibleCheck = (LinearLayout) view.findViewById(R.id.ll_all_check);
		Button deleteTV = (Button) view.findViewById(R.id.btn_isDelete);
		allCheckBox = (CheckBox) view.findViewById(R.id.all_check);
		llVisibleCheck.setOnClickListener(this);
		deleteTV.setOnClickListener(this);
		markReadTV.setOnClickListener(this);
		adapter = new MessageAdapter(context, messages);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		// Only pull-down refresh is switched on; it calls onRefresh, which reloads from the DAO.
		listView.setPullLoadEnable(false);
		listView.setPullToRefreshListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a header row
				int pos = position - 1;
				// pos indexes messages, so tapping the first data row gives position 1 and pos 0.
				MessageEntity messageEntity = messages.get(pos);
				LogUtil.e("选中的messageJpush:" + pos + "，messageEntity："
						+ messageEntity.toString());
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.a8_);
				// In edit mode the row checkbox and the entity flag are flipped together so the
				// view and the model agree, then the select-all box is resynced.
				if (editMode) {
					if (messageEntity.isChecked()) {
						checkBox.setChecked(false);
						messageEntity.setChecked(false);
					} else {
						checkBox.setChecked(true);
						messageEntity.setChecked(true);
					}
					updateCheckAllState();
				} else {
					openMessage(pos, messageEntity);
				}
			}
		});

	}

	/**
	 * Type "1" opens the plain message detail, or the feedback detail when the entity carries
	 * feedback content; every other type opens the invoice detail with the record id and fp_fm.
	 * Both branches store the row as read, set its in-memory tag to "1", and clear its push
	 * notification; parseInt needs the push id to be numeric text. markAsRead then tells the
	 * server.
	 */
	private void openMessage(int pos, MessageEntity messageEntity) {
		// 跳转到详情
		if (messageEntity.getMessage_type().equals("1")) {
			Bundle bundle = new Bundle();
			bundle.putString("messageTitle", messageEntity.getMessage_title());
			bundle.putString("messageDate", messageEntity.getMessage_date());
			bundle.putString("messageContent",
					messageEntity.getMessage_content());

			messageDao.setRead(messageEntity);
			// A tag of "1" is what markCheckedAsRead treats as already read.
			messages.get(pos).setMessafe_tag("1");
			adapter.notifyDataSetChanged();
			if(!TextUtils.isEmpty(messageEntity.getMessage_pushId())){
				JPushInterface.clearNotificationById(context,
						Integer.parseInt(messageEntity.getMessage_pushId()));
			}
			if(TextUtils.isEmpty(messageEntity.getFeedback_content())){
				IntentUtil.startActivity(context,
						MessageJpushDetailActivity.class, bundle);
			}else{
				//跳转到反馈详情
				FeedBackBean feedBackBean = new FeedBackBean();
				feedBackBean.setContent(messageEntity.getFeedback_content());
				feedBackBean.setFeedback_date(messageEntity.getFeedback_time());
				feedBackBean.setReply_content(messageEntity.getReply_content());
				feedBackBean.setReply_date(messageEntity.getReply_time());
				Bundle feedBackBundle = new Bundle();
				feedBackBundle.putSerializable("feedBackBean", feedBackBean);
				IntentUtil.startActivity(context,
						FeedBackDetailActivity.class, feedBackBundle);
			}
			
		} else {

			messageDao.setRead(messageEntity);
			if(!TextUtils.isEmpty(messageEntity.getMessage_pushId())){
				JPushInterface.clearNotificationById(context,
						Integer.parseInt(messageEntity.getMessage_pushId()));
			}
			messages.get(pos).setMessafe_tag("1");
			adapter.notifyDataSetChanged();

			Bundle bundle = new Bundle();
			RecordMes recordEntity = new RecordMes();
			recordEntity.setRecord_id(messageEntity.getRecord_id());
			recordEntity.setInvoice_fm(messageEntity.getFp_fm());
			bundle.putSerializable("invoiceData", recordEntity);
			IntentUtil.startActivity(context, InvoiceDetailActivity.class, bundle);
		}
		markAsRead(messageEntity.getMessage_id() + "");
	}

	/**
	 * 删除消息
	 */
	private void deleteMessage(final MessageEntity messageEntity) {

		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context, R.string.no_net);
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0202");
		params.addBodyParameter("member_id", session.getMember_id());
		params.addBodyParameter("token", session.getToken());
		params.addBodyParameter("message_ids", messageEntity.getMessage_id()
				+ "");
		final Dialog progressDialog = DialogUtil.showLoading(context, "正在删除...");
		httpUtils.send(HttpMethod.POST, "https://app.invoice.example/app-api/interfaces.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String responseText = response.result;
						handleDeleteResponse(responseText);

					}

				});
	}

	/**
	 * Empty text, or a reply without head or service, is ignored. Reply code "0000" is only
	 * logged, and any other code shows the server's reply message. The local list was already
	 * changed before the request.
	 */
	private void handleDeleteResponse(String responseText) {
		if (TextUtils.isEmpty(responseText)) {
			return;
		} else {
			Root root = parser.parse(responseText);
			if (root.getHead() != null) {
				if (root.getHead().getService() != null) {
					if (root.getHead().getService().getReplyCode()
							.equals("0000")) {
						LogUtil.log("删除消息成功");
					} else {
						ToastUtil.show(context, root.getHead().getService()
								.getReplyMsg());
					}
				} else {
					return;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * The reply is only logged; callers have already marked the row read in the DAO before this
	 * request.
	 */
	private void markAsRead(final String messageId) {
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context, R.string.no_net);
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mark", "0203");
		params.addBodyParameter("member_id", session.getMember_id());
		params.addBodyParameter("token", session.getToken());
		params.addBodyParameter("message_id", messageId);

		final Dialog progressDialog = DialogUtil.showLoading(context);
		httpUtils.send(HttpMethod.POST, "https://app.invoice.example/app-api/interfaces.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						LogUtil.log(responseInfo.result);

					}

				});

	}

	/**
	 * Reads only the local DAO: member messages when the session has a member id, otherwise guest
	 * messages. A null or empty result shows the empty view and hides the edit button. Paging is
	 * reset, and stopRefresh ends the pull-down spinner that onRefresh started.
	 */
	public void loadMessages() {
		pageIndex = 1;
		hasMore = true;
		if (adapter != null) {
			messages.clear();
		}
		LogUtil.d("消息查询判断是否登录："
				+ (TextUtils.isEmpty(session.getMember_id()) ? false : true));
		if (!TextUtils.isEmpty(session.getMember_id())) {
			List<MessageEntity> messageEntities = messageDao.getMemberMessages();
			if (messageEntities != null && messageEntities.size() > 0) {
				emptyView.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				messages.addAll(messageEntities);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
			}
		} else {
			List<MessageEntity> messageEntities = messageDao.getGuestMessages();
			if (messageEntities != null && messageEntities.size() > 0) {
				emptyView.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				messages.addAll(messageEntities);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
			}
		}
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
	}

	private void refreshListMode() {
		if (editMode) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullRefreshEnable(true);
		}
	}

	/**
	 * Clears every push notification, then collects the checked rows into a separate list. Each
	 * checked row whose tag is not "1" is marked read in the DAO and on the server, so
	 * already-read rows send no request. The in-memory tags are not changed here. It finishes by
	 * broadcasting updateIntent, the action this fragment's own receiver listens for.
	 */
	private void markCheckedAsRead() {

		JPushInterface.clearAllNotifications(context);
		List<MessageEntity> unreadEntities = new ArrayList<MessageEntity>();
		for (MessageEntity messageEntity : messages) {

			if (messageEntity.isChecked()) {
				unreadEntities.add(messageEntity);
			}
		}

		for (MessageEntity messageEntity : unreadEntities) {
			if (!"1".equals(messageEntity.getMessafe_tag())) {
				messageDao.setRead(messageEntity);
				markAsRead(messageEntity.getMessage_id() + "");
				if(!TextUtils.isEmpty(messageEntity.getMessage_pushId())){
					JPushInterface.clearNotificationById(context,
							Integer.parseInt(messageEntity.getMessage_pushId()));
				}
			}

		}
		exitEditMode();
		getActivity().sendBroadcast(updateIntent);
	}

	/**
	 * exitEditMode only hides the bar and relabels the button; the check flags stay set, so
	 * collecting checked rows afterwards still works. Each checked row is deleted from the DAO by
	 * its m_id, sent to the server, then removed from messages by object. selectedPositions holds
	 * indexes into checkedEntities: two checked rows give [0, 1].
	 */
	final void deleteChecked() {
		exitEditMode();
		List<MessageEntity> checkedEntities = new ArrayList<MessageEntity>();
		for (MessageEntity messageEntity : messages) {
			if (messageEntity.isChecked()) {
				checkedEntities.add(messageEntity);
			}
		}
		List<Integer> selectedPositions = new ArrayList<Integer>();
		for (int i = 0; i < checkedEntities.size(); i++) {
			messageDao.delete(checkedEntities.get(i).getM_id()
					+ "");
			deleteMessage(checkedEntities.get(i));
			selectedPositions.add(i);
		}

		for (int i = 0; i < selectedPositions.size(); i++) {
			messages.remove(checkedEntities.get(selectedPositions.get(i)));
		}
		adapter.notifyDataSetChanged();

		getActivity().sendBroadcast(updateIntent);
	}

	/**
	 * Leaves editMode and the row check flags untouched; callers set editMode themselves.
	 */
	private void exitEditMode() {
		chooseBar.setVisibility(View.GONE);
		editButton.setText("编辑");
		adapter.setEditMode(false);
		adapter.notifyDataSetChanged();
	}

	/**
	 * With 3 rows all checked, allChecked becomes true; with 2 of 3 checked it is false. An empty
	 * list gives 0 == 0, so it reports all checked.
	 */
	final void updateCheckAllState() {
		int checkedAmount = 0;
		for (MessageEntity messageEntity : messages) {
			if (messageEntity.isChecked()) {
				checkedAmount++;
			}
		}
		if (messages.size() == checkedAmount) {
			allChecked = true;
		} else {
			allChecked = false;
		}
		allCheckBox.setChecked(allChecked);
	}

	/**
	 * Flips according to the allChecked field rather than the widget, then sets the widget to
	 * match and redraws the rows.
	 */
	private void toggleCheckAll() {
		if (!allChecked) {
			for (MessageEntity messageEntity : messages) {
				messageEntity.setChecked(true);
			}
			allChecked = true;
		} else {
			for (MessageEntity messageEntity : messages) {
				messageEntity.setChecked(false);
			}
			allChecked = false;
		}
		allCheckBox.setChecked(allChecked);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		LogUtil.log("下拉刷新");
		loadMessages();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Each row gets one red delete item 90 dp wide, so index 0 in the click listener below is that
	 * item.
	 */
	private void initSwipeMenu() {
		listView.setMenuCreator(new MenuCreator() {

			@Override
			public void create(SwipeMenu mMenu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x00)));
				deleteItem.setWidth(DensityUtil.dpToPx(context, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				mMenu.addMenuItem(deleteItem);

			}
		});

		listView.setOnMenuItemClickListener(new MenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {

				case 0:

					// Reuses the bulk delete path by checking the swiped row. deleteChecked
					// removes every row whose check flag is set.
					messages.get(position).setChecked(true);
					deleteChecked();

					break;

				}
			}
		});

		// set the SwipeListener
		listView.setOnSwipeListener(new SwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_all_check://点击小方框和旁边的字都算点击
			toggleCheckAll();
			break;
		case R.id.btn_isRead://已读
			markCheckedAsRead();
			editMode = false;
			refreshListMode();
			break;
		case R.id.btn_isDelete://删除
			deleteChecked();
			editMode = false;
			refreshListMode();
			break;
		case R.id.title_right:// 编辑
			// Every row is unchecked, so each edit session starts from an empty selection, and
			// cancelling leaves no stale checks behind.
			for (MessageEntity messageEntity : messages) {
				messageEntity.setChecked(false);
			}
			allCheckBox.setChecked(false);
			adapter.notifyDataSetChanged();
			if (!editMode) {// 点击编辑，变为取消
				editMode = true;
				editButton.setText("取消");
				chooseBar.setVisibility(View.VISIBLE);

				if (popupMenu != null) {
					popupMenu.dismiss();
				}

				adapter.setEditMode(true);
				refreshListMode();

			} else {
				editMode = false;
				editButton.setText("编辑");
				exitEditMode();
				adapter.setEditMode(false);
				refreshListMode();
				updateCheckAllState();
			}
			adapter.notifyDataSetChanged();
			break;

		}
	}
	
	@Override
	public void onDestroyView() {
		unregisterReceiver2(uiReceiver);
		super.onDestroyView();
	}
}
