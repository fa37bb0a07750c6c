/*
 * Shows a grid of category icons with labels and lets the user pick one. A tapped cell sends its
 * icon file name and drawable id back to the calling screen, and then this screen closes. The back
 * button closes it without a result. The grid is built in onCreate after view injection. The inner
 * PicAdapter reads the parallel arrays by position. Baidu statistics are started and stopped in
 * onResume and onPause.
 */
package com.peltenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;

public class ChoosePicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.a1x)
    private ImageView backButton;

    @ViewInject(R.id.title_tv)
    private TextView titleView;

    @ViewInject(R.id.a98)
    private TextView hintView;

    @ViewInject(R.id.kd)
    private GridView gridView;
    /**
     * categoryNames, iconFileNames and imageIds are parallel arrays: one index gives a cell's
     * label, the file name returned to the caller and the drawable shown. All three must keep the
     * same length (15) and the same order.
     */
    String[] categoryNames ={"通信","数码","家电","餐饮","加油","住宿","停车","聚会","购物","零食","票务","旅行","烟酒","养车","其他"};
    String[] iconFileNames ={"icon_communication.png","icon_digtal.png","icon_electricappliance.png","icon_food.png","icon_gas.png","icon_house.png","icon_park.png","icon_party.png","icon_shopping.png","icon_snacks.png","icon_ticketbusiness.png","icon_travel.png","icon_wine.png","icon_yangche.png","icon_other.png"};
    private int[] imageIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        // Injection must come before the lines below, because the @ViewInject fields are null
        // until it runs.
        ViewUtils.inject(this); //注入view和事件
        titleView.setText("选择图片");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        hintView.setVisibility(View.GONE);

        // The grid is set up only after the views are injected, since setupGrid uses gridView.
        setupGrid();
    }

    private void setupGrid() {
        // imageIds has to be filled before the adapter is attached, because getCount reads
        // imageIds.length and would fail on a null array.
        imageIds = new int[]{
                R.drawable.s9,
                R.drawable.sb,
                R.drawable.se,
                R.drawable.sg,
                R.drawable.sh,
                R.drawable.st,
                R.drawable.tb,
                R.drawable.tc,
                R.drawable.tw,
                R.drawable.tz,
                R.drawable.u0,
                R.drawable.u1,
                R.drawable.u7,
                R.drawable.u8,
                R.drawable.ta
        };
        gridView.setAdapter(new PicAdapter());
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("base页面 恢复 onResume"+this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("base页面 暂停 onPause"+this);
        StatService.onPause(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is registered with this listener, so its id is the one case
            // that acts.
            case R.id.a1x:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Serves one cell per entry of imageIds. Each item is a drawable id and each item id is the
     * position.
     */
    class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return imageIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and fills its icon and label from the same index
            // of imageIds and categoryNames.
            View inflate = View.inflate(ChoosePicActivity.this, R.layout.g3, null);
            ImageView imageIcon = (ImageView) inflate.findViewById(R.id.a5y);
            TextView categoryName = (TextView) inflate.findViewById(R.id.a6c);
            imageIcon.setBackgroundResource(imageIds[position]);
            categoryName.setText(categoryNames[position]);
            return inflate;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping position 0 returns "icon_communication.png" under "picName" and the
        // first drawable id under "imageViewId", with result code 0.
        Intent intent = new Intent();
        intent.putExtra("picName",iconFileNames[position]);
        intent.putExtra("imageViewId",imageIds[position]);
        setResult(0,intent);
        finish();
    }
}
