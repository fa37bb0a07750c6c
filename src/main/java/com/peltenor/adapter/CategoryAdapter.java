/*
 * Binds one tile per category in a RecyclerView. The adapter never copies or changes the caller's
 * list. The caller edits it and then calls refreshData or notifyDataChanged. A tap goes to the
 * listener together with the same list.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltenor.bean.GuijiCategory;
import com.peltenor.mobileclient.R;

import java.util.ArrayList;

/**
 * The invoice folder's tiles: one per category (an invoice type, or for collected invoices a
 * seller), with its icon, name, total amount and number of invoices. The list is the caller's
 * own, so a refresh shows whatever the caller put in it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /** Told of a tap on a tile, with its position and the list it belongs to. */
    public interface ItemClickListener {
        void onItemClick(int position, View view, ArrayList<GuijiCategory> categories);
    }

    private final Context context;
    /**
     * The caller's list is held and is never copied.
     */
    private final ArrayList<GuijiCategory> categories;
    private ItemClickListener itemClickListener;

    public CategoryAdapter(Context context, ArrayList<GuijiCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Shows the list again after the caller changed it. */
    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * Another name for refreshData. Both end in notifyDataSetChanged.
     */
    public void notifyDataChanged() {
        refreshData();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fpj_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        GuijiCategory category = categories.get(position);
        // Null fields show as empty text rather than as "null". For example, invoice_amt "12.50"
        // shows "￥12.50" and a count of 3 shows "3张".
        holder.nameView.setText(category.name == null ? "" : category.name);
        holder.amountView.setText(category.invoice_amt == null ? "" : "￥" + category.invoice_amt);
        holder.countView.setText(category.count == null ? "" : category.count + "张");
        // An icon is requested only for a non-empty picture_url. The image loader fetches it and
        // sets it into the view asynchronously.
        if (!TextUtils.isEmpty(category.picture_url)) {
            // picture_url is a file name in the server's invoice-type image folder.
            ImageLoader.getInstance().displayImage(
                    "https://www.invoice-service.example/app/images/invoice_type/" + category.picture_url,
                    holder.iconView);
        }
        // Both the listener and the position are read at tap time. A listener set after binding
        // still works, and the position stays right after rows move. It can be -1 (NO_POSITION)
        // when the row has just been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v, categories);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return categories == null ? 0 : categories.size();
    }

    /**
     * The views are looked up once, when a holder is created, and reused on every bind after that.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final TextView amountView;
        final TextView countView;

        CategoryHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.category_icon);
            nameView = (TextView) view.findViewById(R.id.category_name);
            amountView = (TextView) view.findViewById(R.id.category_amount);
            countView = (TextView) view.findViewById(R.id.category_count);
        }
    }
}
