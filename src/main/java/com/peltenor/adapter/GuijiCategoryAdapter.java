/*
 * Binds one category per grid cell on a RecyclerView page. For each cell it sets the name and
 * loads an icon from an address built from the session and the category. A tap hands the listener
 * the position and the page's own list.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.mobileclient.R;
import com.peltenor.tool.Config;
import com.peltenor.util.UserSession;

import java.util.ArrayList;

/**
 * A page of the bill categories (InvoiceTypePagerAdapter): each category's icon (mark 3063) and
 * name; a tap is told with its position and the page's list.
 */
public class GuijiCategoryAdapter extends RecyclerView.Adapter<GuijiCategoryAdapter.Holder> {

    /** Told of a tap on a category. */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position, View view, ArrayList<GuijiCategory> categories);
    }

    private final Context context;
    private final ArrayList<GuijiCategory> categories;
    private OnCategoryClickListener listener;

    public GuijiCategoryAdapter(Context context, ArrayList<GuijiCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.g3, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GuijiCategory category = categories.get(position);
        // A null name shows as empty text.
        holder.nameView.setText(category.name);
        // The address is built on every bind from the session's token and member id and the
        // category's type_id, then goes through Config.serverUrl before it is loaded.
        UserSession session = UserSession.newInstance();
        ImageLoader.getInstance().displayImage(Config.serverUrl("https://api.service.example/fpt-app/interfaces.do?mark=3063&token="
                + session.getToken() + "&MEMBER_ID=" + session.getMember_id() + "&TYPE_ID=" + category.type_id), holder.iconView);
        // The listener and the position are read at tap time, as in CategoryAdapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(holder.getAdapterPosition(), v, categories);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must not be null.
        return categories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        Holder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.a5y);
            nameView = (TextView) view.findViewById(R.id.a6c);
        }
    }
}
