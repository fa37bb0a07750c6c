/*
 * Applies messages posted to the fragment's Handler by writing straight into MessageFragment's
 * package-private fields. For what 201, it parses the reply text in obj into a page of items,
 * rebuilds MessageEntity rows from them, rewrites the whole local message table, and updates the
 * empty view and the edit button. For 1001 it reloads from the local DAO, and for 203 it only
 * logs. Other what values are ignored.
 */
package com.peltenor.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltenor.bean.Item;
import com.peltenor.bean.Items;
import com.peltenor.bean.Root;
import com.peltenor.db.entity.MessageEntity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;

import java.util.List;

class MessageHandler extends Handler {
	  final MessageFragment fragment;
	  
	  MessageHandler(MessageFragment fragment) {
	    this.fragment = fragment;
	  }

	  public void handleMessage(Message message)  {
	    switch (message.what) {
	      case 201:

	        try {
	            // Any exception in this branch, such as a null obj or a non-numeric message_id, is
	            // caught below and only printed.
	            String result = message.obj.toString();
	            if (TextUtils.isEmpty(result))
	            {
	              ToastUtil.show(fragment.context, R.string.error_packet2);

	            } else {
	              // Page 1 replaces the rows; later pages append to them.
	              if (fragment.pageIndex == 1){
	                fragment.messages.clear();
	                fragment.adapter.notifyDataSetChanged();
	              }
	              Root root = fragment.parser.parseItems(result);
	              if (root.getHead() != null && root.getHead().getService() != null) {
	                  if (root.getHead().getService().getReplyCode().equals("0000")) {
	                    // Only the first Items entry of the body is read.
	                    List<Item> pageItems = ((Items) root.getBody().getItems().get(0)).getItem();
	                    if ((pageItems.isEmpty()) && (fragment.pageIndex == 1))
	                    {
	                      fragment.emptyView.setVisibility(View.VISIBLE);

	                    }
	                    else {
	                      fragment.editButton.setVisibility(View.VISIBLE);
	                      fragment.editButton.setText("编辑");
	                      fragment.emptyView.setVisibility(View.GONE);
	                    }
                      // Increments after every accepted reply, even an empty one, so the next
                      // reply appends instead of clearing.
                      fragment.pageIndex += 1;
	                    for (int i = 0; i < pageItems.size(); i++) {
	                    	MessageEntity pojo = new MessageEntity();
	                      // Only these seven fields are mapped; push id, record id and the
	                      // feedback fields stay unset on rows built here.
	                      pojo.setMessage_id(Integer.parseInt((String) ((Item) pageItems.get(i))
	                          .get("message_id")));
	                      pojo.setMessage_title((String) ((Item) pageItems.get(i)).get("message_title"));
	                      pojo.setMessage_content((String) ((Item) pageItems.get(i))
	                          .get("message_content"));
	                      pojo.setMessage_date((String) ((Item) pageItems.get(i)).get("message_date"));
	                      pojo.setMessafe_tag((String) ((Item) pageItems.get(i)).get("message_tag"));
	                      pojo.setMessage_type((String) ((Item) pageItems.get(i)).get("message_type"));
	                      pojo.setFp_fm((String) ((Item) pageItems.get(i)).get("fp_fm"));

	                      fragment.messages.add(pojo);
	                    }
	                    // Fewer than 10 rows marks the last page; for example, 7 items set hasMore
	                    // to false.
	                    if (pageItems.size() < 10)
	                    {
	                      fragment.hasMore = false;
	                    }

	                    // The table is cleared, then the whole in-memory list is saved, so the DAO
	                    // mirrors messages after each page.
	                    fragment.messageDao.clear();
	                    fragment.messageDao.saveAll(fragment.messages);
	                    fragment.adapter.notifyDataSetChanged();

	                    if ((fragment.messages == null) || (fragment.messages.size() <= 0)) {
	                      fragment.emptyView.setVisibility(View.VISIBLE);
	                      fragment.editButton.setVisibility(View.GONE);
	                    }
	                    else
	                    {
	                      fragment.emptyView.setVisibility(View.GONE);
	                      fragment.editButton.setVisibility(View.VISIBLE);
	                    }
	                  }
	                  else if (root.getHead().getService().getReplyCode().equals("0143"))
	                  {
	                    // For this reply code the edit button is hidden, and the empty view is
	                    // shown only on the first page.
	                    fragment.editButton.setVisibility(View.GONE);
	                    if (fragment.pageIndex == 1) {
	                      fragment.emptyView.setVisibility(View.VISIBLE);
	                    }
	                  }
	                  else
	                  {
	                    fragment.editButton.setVisibility(View.GONE);
	                    ToastUtil.show(fragment.context, root.getHead().getService().getReplyMsg());

	                  }

	              }
	              else
	              {
	                ToastUtil.show(fragment.context, root.getHead().getService().getReplyMsg());
	                fragment.emptyView.setVisibility(View.VISIBLE);
	              }

	            }

	        }
	        catch (Exception e) {
	          e.printStackTrace();
	        }
	        return;
	      case 1001:
	          // loadMessages resets pageIndex to 1 and refills the list from the DAO, not from the
	          // server.
	          fragment.loadMessages();
	        return;
	      case 203:
	        try {
	          LogUtil.d("标记已读" + message.obj.toString());
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	        return;
	    }
	  }
	}
