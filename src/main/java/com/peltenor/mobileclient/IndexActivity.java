/*
 * Builds a full-screen pager of three guide images. The enter button appears only while the last
 * image is selected, and clicking it records the current version code and opens the main screen.
 * The three views are built in code and given to the adapter in the order of PAGES, so pager
 * positions 0 to 2 match that array.
 */
package com.peltenor.mobileclient;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;
import com.peltenor.adapter.MyPagerAdapter;
import com.peltenor.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

//新特性（引导）页：安装或升级后第一次启动时由欢迎页打开，看完后记下版本号，进入主界面
public class IndexActivity extends AppCompatActivity {

    //引导页图片
    private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    private ViewPager pager;
    private Button enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the guide images fill the whole display.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_index);
        pager = (ViewPager) findViewById(R.id.index_pager);
        enterButton = (Button) findViewById(R.id.index_enter);

        List<View> pages = new ArrayList<View>();
        for (int page : PAGES) {
            ImageView image = new ImageView(this);
            // Each page fills the pager. The drawable is set as the background, so it is stretched
            // to the view's size.
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setBackgroundResource(page);
            pages.add(image);
        }
        pager.setAdapter(new MyPagerAdapter(pages));
        //只有最后一页显示“立即体验”
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button. This listener fires only on
                // a page change, so before any swipe the button keeps the visibility the layout
                // gives it.
                enterButton.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
    }

    //记下看过引导页的版本（欢迎页据此判断是否为新安装或升级），进入主界面
    private void enterMain() {
        int versionCode = AppUtils2.getVersionCode(this);
        // The version is written twice: to Hawk under "VERSION_CODE" and to the default
        // preferences under "VERSIONCODE". commit writes synchronously, so the value is stored
        // before the main screen starts.
        Hawk.put("VERSION_CODE", versionCode);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putInt("VERSIONCODE", versionCode).commit();
        startActivity(new Intent(this, BaseMainActivity.class));
        // Finishing here stops Back on the main screen from returning to the guide.
        finish();
    }
}
