/*
 * Lists regions sorted by their sort letters. The first row of each letter shows the letter as a
 * header, and getPositionForSection gives the row where a letter begins.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltenor.bean.SortModel;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The tax offices' regions in letter order: the first region under each letter shows the letter
 * above it, so the side bar can jump to where a letter begins.
 */
public class CityAdapter extends BaseAdapter {

    private final Context context;
    private List<SortModel> cities;

    public CityAdapter(Context context, List<SortModel> cities) {
        this.context = context;
        this.cities = cities;
    }

    /** Shows another list, such as the regions a search kept. */
    public void updateList(List<SortModel> cities) {
        // Only the reference is swapped, and the earlier list is left as it was.
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The letter the region at this position is listed under. */
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, for example "B" gives 66. Every
        // region therefore needs a non-empty sort letter string.
        return cities.get(position).getSortLetters().charAt(0);
    }

    /** The first position listed under the letter, or -1 when no region is. */
    public int getPositionForSection(int section) {
        // Scans from the top on every call and compares upper-cased first letters, so it finds the
        // earliest match.
        for (int i = 0; i < getCount(); i++) {
            if (cities.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tax_city, parent, false);
            holder = new ViewHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.city_letter);
            holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel city = cities.get(position);
        // Example with letters A, A, B. Row 2 gives section 66, which first appears at row 2, so
        // the header "B" shows. Row 1 gives 65, which first appears at row 0, so its header is
        // hidden.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(city.getSortLetters());
        } else {
            // The header is hidden explicitly, because a reused row may have shown one before.
            holder.letterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(city.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView letterView;
        TextView nameView;
    }
}
