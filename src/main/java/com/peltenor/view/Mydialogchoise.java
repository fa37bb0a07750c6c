/*
 * Bottom-anchored list dialog. The public constructor inflates mydialoglist, wires the cancel
 * button to dismiss, and sizes the window to the full screen width and a third of the screen
 * height. addItems fills the list and registers a MydialogchoiseOnclickListener. Each row tap is
 * forwarded to that listener with the row position and this dialog, so dismissal after a choice is
 * left to the listener.
 */
package com.peltenor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenor.mobileclient.R;
import com.peltenor.view.adapter.MyDialogListAdapter;

public class Mydialogchoise extends Dialog implements
        AdapterView.OnItemClickListener {
    private Button dialog_cancel;
    private Context context;
    private ListView listview = null;
    private MydialogchoiseOnclickListener dialogListOnClickListener;
    private TextView title;//对话框标题

    public Mydialogchoise(Context context, WindowManager windowManager) {
        super(context, R.style.myDialogChoiseTheme);
        this.context = context;
        setContentView(R.layout.mydialoglist);
        listview = (ListView) findViewById(R.id.choices);
        dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
        title = (TextView) findViewById(R.id.title);

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Display's getHeight and getWidth give the default display size in pixels.
        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1920-pixel-high screen gives (int)(1920*0.33) = 633.
        p.height = (int) (d.getHeight() * 0.33);// 高度设置为屏幕的0.33
        p.width = d.getWidth();// 宽度与屏幕相同

        dialogWindow.setAttributes(p);
    }

    /**
     * This constructor sets no content view and looks up none of the views; it only stores the
     * context.
     */
    protected Mydialogchoise(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void addItems(String[] items,
                         MydialogchoiseOnclickListener Listener) {
        // Shows the list and replaces its adapter, so a second call swaps both the items and the
        // listener.
        listview.setVisibility(View.VISIBLE);
        listview.setAdapter(new MyDialogListAdapter(items, context));
        dialogListOnClickListener = Listener;
        listview.setOnItemClickListener(this);
    }

    public void setTilte(String titleString) {
        title.setText(titleString);
        // The title is made visible only when text is set.
        title.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Depends on addItems having run, since that is where the listener is stored.
        dialogListOnClickListener.ItemOnClick(position, this);
    }
}
