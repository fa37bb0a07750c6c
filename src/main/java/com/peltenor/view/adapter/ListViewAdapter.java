/*
 * Binds MenuListBean menu entries to rows of a caller-given layout, showing the title, a summary
 * line and an icon loaded through AsyncImageLoader. getView reuses rows through a ViewHodler tag.
 * It builds the icon URL from the R.string.path string, the style module and the entry's icon
 * name, writing a default icon name into the bean when none is set. The constructors fill the same
 * fields; the second also stores item_bg and the third replaces the default style module.
 */
package com.peltenor.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.bean.DataBean.MenuListBean;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.AsyncImageLoader;
import com.peltenor.tool.Tool;

import java.util.ArrayList;

/**
 * Menu list adapter whose icons come from the server path under the given style module (Tool's
 * when none is given), loaded asynchronously.
 */
public class ListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater; //视图容器
	private Drawable d = null;
	private ArrayList<MenuListBean> dataList;
	/**
	 * Holds the row view last bound for position 0; a recycled view may later show another
	 * position.
	 */
	private View fistView;
	private Context context;
	private int layoutID;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Defaults to Tool.styleModule when the adapter is built; only the constructor taking
	 * listStyleModule first replaces it.
	 */
	private String listStyleModule = Tool.styleModule;
	private String item_bg;

	public ListViewAdapter(Context context, ArrayList<MenuListBean> dataList,
			int layoutID, AsyncImageLoader asyncImageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.context = context;
		this.layoutID = layoutID;
		this.asyncImageLoader = asyncImageLoader;
	}
	
	public ListViewAdapter(Context context, ArrayList<MenuListBean> dataList,
			int layoutID, AsyncImageLoader asyncImageLoader,String item_bg) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.context = context;
		this.layoutID = layoutID;
		this.asyncImageLoader = asyncImageLoader;
		this.item_bg = item_bg;
	}
	
	public ListViewAdapter(String listStyleModule,Context context, ArrayList<MenuListBean> dataList,
			int layoutID, AsyncImageLoader asyncImageLoader) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.context = context;
		this.layoutID = layoutID;
		this.asyncImageLoader = asyncImageLoader;
		this.listStyleModule = listStyleModule;
	}

	public int getCount() { 
		return dataList.size(); //返回列表的长度
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// 观察convertView随ListView滚动情况
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(layoutID, null);
			hodler.img = (ImageView) convertView.findViewById(R.id.img); // 获取该布局内的图片视图
			hodler.text = (TextView) convertView.findViewById(R.id.text);// 获取该布局内的文本视图
			hodler.text1 = (TextView) convertView.findViewById(R.id.text1);
			hodler.linear = (LinearLayout) convertView.findViewById(R.id.RelativeLayout01);
			convertView.setTag(hodler);// 为view设置标签
		} else {
			hodler = (ViewHodler) convertView.getTag();// 取出holder

		}
		// Skips filling when the list is empty, so the recycled row is returned as it was.
		if(dataList != null && dataList.size() > 0){
			MenuListBean secBean = dataList.get(position);
			hodler.text.setText(secBean.getTitle()); // 设置文本
			// The summary line is shown whenever the title is non-empty, even if the summary
			// itself is empty; a null or empty title hides it with GONE.
			if(secBean.getTitle() != null && !secBean.getTitle().equals("")){
				hodler.text1.setText(secBean.getSummary());
				hodler.text1.setVisibility(View.VISIBLE);
			}else{
				hodler.text1.setVisibility(View.GONE);
			}
			if (position == 0) {
				fistView = convertView;
			}
			
			Log.d("Icon-->", "【TITLE:"+secBean.getTitle() + "】"+
					"【ICON_NAME:"+ secBean.getIcon_name()+ "】"+
					"【URL:"+secBean.getUrl()+"】【ID:" +secBean.getId()+ "】");
			
			// The default is written into the bean itself, so it stays in dataList for later
			// binds. For example, an empty icon name gives the URL path + "/szsjptserv/styles/" +
			// listStyleModule + "/images/fpt_function_query.png".
			if (secBean.getIcon_name() == null || secBean.getIcon_name().equals("")) {
				
				secBean.setIcon_name("fpt_function_query.png");
				
			}
			
			final String imageUrl = context.getString(R.string.path)
					+ "/szsjptserv/styles/"+listStyleModule+"/images/" 
					+ secBean.getIcon_name();
			
			final String table_background = context.getString(R.string.path)
					+ "/szsjptserv/styles/"+listStyleModule+"/images/table_background.png";

			Log.d("imageUrl--->", imageUrl);
			
			// 下载图片
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					hodler.img, new AsyncImageLoader.ImageCallback() {
						// The loader passes back the ImageView it was given, here the holder's
						// image view, so the drawable lands on that row once the download
						// finishes.
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {// 图片下载完成后回调
							imageView.setImageDrawable(imageDrawable);
						}
					});
			
			// A non-null return means the drawable was available at once and is set now. On null,
			// the view keeps its previous drawable until the callback runs.
			if (cachedImage == null) {
				Log.d("-xxxxxxx---->", imageUrl);
			} else {
				Log.d("-YYYYYYY---->", imageUrl);
				hodler.img.setImageDrawable(cachedImage);
			}
			// The background is set again on every bind, so a reused row always gets
			// listview_item_bg.
			hodler.linear.setBackgroundResource(R.drawable.listview_item_bg);
			
		}
		return convertView;
	}

	final class ViewHodler {
		private ImageView img;
		private TextView text;
		private TextView text1;
		private LinearLayout linear;
	}

}
