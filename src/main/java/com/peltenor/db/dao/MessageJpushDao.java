/*
 * Wraps the DbUtils instance from DBUtils.getDbInstance with operations on the MessageJpush table.
 * It saves pushed messages singly or in batches, lists them newest-first by message_date, counts
 * unread rows (messafe_tag "0"), marks a row as read and deletes rows. Each query method catches
 * its own exceptions and reports failure through a null list, an empty object, a zero count or
 * only a log line, instead of throwing. Callers therefore have to check return values rather than
 * rely on exceptions.
 */
package com.peltenor.db.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.peltenor.db.DBUtils;
import com.peltenor.db.bean.MessageJpush;
import com.peltenor.util.LogUtil;

import java.util.List;

public class MessageJpushDao {
	private  DbUtils db=null;

	public MessageJpushDao(Context cx){
		db=DBUtils.getDbInstance(cx);
	}
	
	// 获得登录时 数据库的所有消息
	public List<MessageJpush> selectAllMessageIsLogin() {
		// Returns every row with the newest message_date first, or null if the query throws.
		List<MessageJpush> messList = null;
		//降序
		try {
			 messList = db.findAll(Selector.from(MessageJpush.class).orderBy("message_date",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return messList;
	}
	// 获得未登录时 数据库所有的未登录时推送的消息
	public List<MessageJpush> selectAllMessageNotLogin() {
		// Only rows with message_type "1" are returned, the type that the field comment marks as
		// received while offline.
		List<MessageJpush> messList = null;
		//降序
		try {
			 messList = db.findAll(Selector.from(MessageJpush.class).where("message_type","=","1").orderBy("message_date",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return messList;
	}
	// 添加一条消息
	public void insertMessage(MessageJpush messageJpush) {
		try {
			db.save(messageJpush);
			LogUtil.v("保存成功"+ messageJpush.toString());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.v("保存失败"+ messageJpush.toString());
		}
	}
	
	// 修改一条消息 messafe_tag为0未查询，1已查询
	public long updateMessage(MessageJpush message) {
		// The method looks the row up again by m_id and sets messafe_tag to "1" on the stored
		// copy, so m_id is the only value read from the argument. isOk is never changed, so 0 is
		// returned whether or not the update worked. A missing row makes setMessafe_tag throw a
		// NullPointerException, which the second catch absorbs.
		long isOk = 0;
		try {
			MessageJpush msg = db.findById(MessageJpush.class, message.getM_id());
			msg.setMessafe_tag("1");
			db.update(msg);
			LogUtil.v("修改成功"+ msg.toString());
		} catch (DbException e) {
			e.printStackTrace();
			LogUtil.v("修改失败"+ message.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}
	
	// 根据message_pushId查询
		public MessageJpush findMessageJushByPushId(String message_pushId){
			// If no row matches, findFirst's null result makes mj.toString() throw; the catch
			// takes it and null is returned. A DbException, by contrast, leaves the freshly built
			// empty object in place, and that object is returned.
			MessageJpush mj = new MessageJpush();
			try {
				mj = db.findFirst(Selector.from(MessageJpush.class).where("message_pushId","=",message_pushId+""));
				LogUtil.v("根据推送消息id查询"+mj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mj;
		}
	
		// 根据message_id查询
				public MessageJpush findMessageJushByMessage_id(String message_id){
					MessageJpush mj = new MessageJpush();
					try {
						// Only DbException is caught here. A null result is logged as "null" and
						// returned to the caller.
						mj = db.findFirst(Selector.from(MessageJpush.class).where("message_id","=",message_id));
						LogUtil.v("根据消息id查询"+mj);
					} catch (DbException e) {
						e.printStackTrace();
					}
					return mj;
				}
				
	// 根据主键删除一条消息
	public long deleteMessage(String message_id) {
		// The argument goes to deleteById, so it is matched against the @Id column m_id, not
		// against message_id. The return value stays 0 either way.
		long isOk = 0;
		try {
			db.deleteById(MessageJpush.class, message_id);
			LogUtil.v("删除成功"+  message_id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isOk;
	}
	// 删除所有登录时收到的消息
	public long deleteUserAllMessage(){
		// Returns 1 when the delete of all message_type "0" rows succeeds and 0 when it throws.
		// The catch does not return early, so the transaction flag is switched off again on both
		// paths.
		long isOk = 0;
		db.configAllowTransaction(true);//设置事务
		try {
			db.delete(MessageJpush.class, WhereBuilder.b("message_type", "=","0"));
			LogUtil.v("User删除成功");
			isOk=1;
		} catch (DbException e) {
			e.printStackTrace();
		}
		db.configAllowTransaction(false);//关闭事务
		return isOk;
		
	}
	// 查询消息表下是否有 未读信息 登录时的 
	public int selectMessage_tag_isLogin(){
		// Counts unread rows of every message_type. A result of 0 means either that none were
		// found or that the query failed.
		int isOk = 0;
		try {
			List<MessageJpush> messList = db.findAll(Selector.from(MessageJpush.class).where("messafe_tag", "=", "0"));
			if(messList!=null&&!messList.isEmpty()){
				isOk = messList.size();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isOk;
	}
	// 查询登录前消息表下是否有 未读信息 未登录时推送来的
	public int selectMessage_tag_notLogin(){
		// Gives the same count as above, but limited to message_type "1", and logs each matched
		// row.
		int isOk = 0;
		try {
			List<MessageJpush> messList = db.findAll(Selector.from(MessageJpush.class).where("messafe_tag", "=", "0").and("message_type", "=", "1"));
			if(messList!=null&&!messList.isEmpty()){
				isOk = messList.size();
				for (MessageJpush messageJpush : messList) {
					LogUtil.v("未登录时查询："+messageJpush.toString());
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isOk;
	}
	
	// 保存消息集合
		public long insertMessage(List<MessageJpush> messageList){
			// Each save has its own try, so one failing row, such as a duplicate fp_fm, is logged
			// and skipped while the rest are still saved. An empty list saves nothing. A null list
			// throws a NullPointerException before the flag is reset. The method returns 0 in
			// every case.
			long isOk = 0;
			// 注意：设置事务
			db.configAllowTransaction(true);
			for (MessageJpush messageJpush : messageList) {
				try {
					db.save(messageJpush);
					LogUtil.v("保存成功"+ messageJpush.toString());
				} catch (DbException e) {
					e.printStackTrace();
					LogUtil.v("保存失败"+ messageJpush.toString());
				}
			}
			db.configAllowTransaction(false);// 关闭事务
			return isOk;
		}
}
