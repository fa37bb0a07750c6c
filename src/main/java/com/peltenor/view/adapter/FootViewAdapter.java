/*
 * Feeds a list of DataBean.MenuListBean entries, held as a plain Object, into rows of a
 * caller-given layout, each with a title and a remotely loaded icon. getView caches the row's
 * image and text views in a ViewHodler tag, builds the icon URL from the path string resource,
 * Tool.styleModule and the bean's icon name, and asks AsyncImageLoader for it. A drawable it
 * returns is shown at once; otherwise a stock icon is shown and the loader's callback sets the
 * image it is handed.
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

import com.peltenor.bean.DataBean;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.AsyncImageLoader;
import com.peltenor.tool.Tool;

import java.util.ArrayList;

public class FootViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Object obj = null;
	private int layoutID;
	private AsyncImageLoader asyncImageLoader;
	private Context context;

	public FootViewAdapter(Context context, final Object c, int layoutID,
			AsyncImageLoader asyncImageLoader) {
		inflater = LayoutInflater.from(context);
		this.obj = c;
		this.context = context;
		this.layoutID = layoutID;
		this.asyncImageLoader = asyncImageLoader;
	}

	@Override
	public int getCount() {
		// The stored object is cast to ArrayList on each count and lookup, so the constructor
		// argument has to be an ArrayList.
		return ((ArrayList<?>) obj).size();
	}

	@Override
	public Object getItem(int position) {
		return ((ArrayList<?>) obj).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(this.layoutID, null);
			hodler.img = (ImageView) convertView.findViewById(R.id.img);
			hodler.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		if (obj != null) {
			ArrayList<DataBean.MenuListBean> fist = (ArrayList<DataBean.MenuListBean>) obj;
			DataBean.MenuListBean fistBean = fist.get(position);
			hodler.text.setText(fistBean.getTitle());
			String imageUrl = context.getString(R.string.path)
					+ "/szsjptserv/styles/" + Tool.styleModule + "/images/"
					+ fistBean.getIcon_name();
			Log.d("Icon一级菜单-->", "【TITLE:" + fistBean.getTitle() + "】【ICON_NAME:"
					+ fistBean.getIcon_name() + "】【URL:" + fistBean.getUrl() + "】【ID:"
					+ fistBean.getId() + "】");
			// The first entry always gets nav_homepage.png: with icon_name "x.png" at position 0
			// the URL still ends in /images/nav_homepage.png, while at position 1 it ends in
			// /images/x.png.
			if (position == 0) {
				imageUrl = context.getString(R.string.path)
						+ "/szsjptserv/styles/" + Tool.styleModule
						+ "/images/" + "nav_homepage.png";
				Log.d("-------->>>", imageUrl);
			}

			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					hodler.img, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});
			// When loadDrawable returns null, main_tax_query is shown in the meantime; the
			// callback above later puts the drawable it receives into the image view it receives.
			if (cachedImage == null) {
				hodler.img.setImageResource(R.drawable.main_tax_query);
			} else {
				hodler.img.setImageDrawable(cachedImage);
			}
			if (position == 0) {
				final LinearLayout layout = (LinearLayout) convertView;
			}
		}
		return convertView;
	}

	final class ViewHodler {
		private TextView text;
		private ImageView img;
	}

}
