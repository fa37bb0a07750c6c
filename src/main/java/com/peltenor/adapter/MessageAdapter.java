/*
 * Shows stored messages in rows that keep their views in a ViewHolder stored as the row's tag.
 * Each bind sets the box, the texts and the colours from the message and the adapter's edit flag.
 * The screens change the flags and then call notifyDataSetChanged.
 */
package com.peltenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltenor.db.model.InvoiceMessage;
import com.peltenor.mobileclient.R;

import java.util.List;

/**
 * The stored push messages of MessageActivity and MessageFragment: title, date and text, greyed
 * once read (messafe_tag "1"). In edit mode each row shows its box (a8_), ticked as the message's
 * checked flag says; the screens flip that flag on a tap.
 */
public class MessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The wildcard lets lists of any InvoiceMessage subtype be passed. The adapter only reads the
     * list.
     */
    private final List<? extends InvoiceMessage> messages;
    private boolean editMode;

    public MessageAdapter(Context context, List<? extends InvoiceMessage> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /** Shows or hides the rows' boxes; the screens call notifyDataSetChanged after it. */
    public void setEditMode(boolean editMode) {
        // Only the flag is stored, and nothing is redrawn until the list refreshes.
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.a8_);
            holder.title = (TextView) convertView.findViewById(R.id.item_message_title);
            holder.date = (TextView) convertView.findViewById(R.id.item_message_date);
            holder.content = (TextView) convertView.findViewById(R.id.item_message_content);
            // The holder is kept in the row's tag, so a reused row skips the lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvoiceMessage message = messages.get(position);
        // Visibility is set on every bind, so reused rows follow the current mode.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The box is ticked even while hidden, so turning on edit mode shows each message's stored
        // state.
        holder.checkBox.setChecked(message.isChecked());
        holder.title.setText(message.getMessage_title());
        holder.date.setText(message.getMessage_date());
        holder.content.setText(message.getMessage_content());
        // Only "1" counts as read. Any other value, null included, shows the title in black.
        boolean read = "1".equals(message.getMessafe_tag());
        // The title colour is set both ways, because a reused row may have shown a message with
        // the other state.
        holder.title.setTextColor(read ? Color.GRAY : Color.BLACK);
        holder.date.setTextColor(Color.GRAY);
        holder.content.setTextColor(Color.GRAY);
        return convertView;
    }

    private static class ViewHolder {
        CheckBox checkBox;
        TextView title;
        TextView date;
        TextView content;
    }
}
