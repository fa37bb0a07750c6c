/*
 * Guide overlay from layout ff that extends plain Activity rather than BaseActivity and sets
 * "Guide_RelevanceNum" to 1 in default shared preferences. The close image hb, the layout a33 and
 * the back key all run saveAndFinish, which writes the flag and hands off to
 * ActivityNavigator.navigate; onDestroy writes it once more. onCreate also logs key availability,
 * the real display size and the permanent menu key state, none of which changes behavior.
 * getResources is overridden to reset the configuration on every call.
 */
package com.peltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.LogUtil;

import java.lang.reflect.Method;

public class GuideRelevanceNumActivity extends Activity implements View.OnClickListener{
    private Context context;
    private ImageView closeView;
    private LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ff);
        context = this;
        closeView = (ImageView) findViewById(R.id.hb);

       layout= (LinearLayout) findViewById(R.id.a33);

        closeView.setOnClickListener(this);

        layout.setOnClickListener(this);

        // deviceHasKey reports whether any attached keyboard has a physical key for the code. The
        // branch below only chooses which message is logged.
        boolean isHasVirtualBtn = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        boolean isHasVirtualBtn2 = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        if (!isHasVirtualBtn || !isHasVirtualBtn2){
            LogUtil.info("有虚拟------："+isHasVirtualBtn +isHasVirtualBtn2);
        }else{
            LogUtil.info("没有虚拟------："+isHasVirtualBtn +isHasVirtualBtn2);
        }
        // getScreenSize can return null, and string concatenation then prints the word "null".
        LogUtil.info("底部高度----------："+getScreenSize());
        LogUtil.info("是否有虚拟键----------："+ViewConfiguration.get(context).hasPermanentMenuKey());
    }


    @Override
    public void onResume() {
        LogUtil.debug("base页面 恢复 onResume"+ this);
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        LogUtil.debug("base页面 暂停 onPause"+ this);
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onClick(View view) {
        // Both registered views do the same thing, so tapping either the close image or the whole
        // layout leaves the guide.
        if(view.getId()==R.id.hb){
            saveAndFinish();
        }
        if(view.getId()==R.id.a33){
            saveAndFinish();
        }
    }
    public void saveAndFinish(){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideRelevanceNumActivity.this);
        // commit() writes synchronously before ActivityNavigator.navigate is called; its success
        // value is not checked.
        sharedPrefs.edit().putInt("Guide_RelevanceNum", 1).commit();
        ActivityNavigator.navigate(context);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The flag is stored, and then super still performs the default back handling.
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writing the flag again here covers exits that bypass saveAndFinish, such as the system
        // destroying the activity.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GuideRelevanceNumActivity.this);
        sharedPrefs.edit().putInt("Guide_RelevanceNum", 1).commit();
    }

    // Real screen size ("width*height") via reflective getRealMetrics; null on failure
    private String getScreenSize(){
        String temp = null;
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // getRealMetrics is reached by reflection, so if the lookup or the call fails, the
            // exception is caught and temp stays null. The real metrics include system decorations
            // such as a navigation bar; for example, a 1080 by 1920 panel yields "1080*1920".
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            temp = displayMetrics.widthPixels+"*"+ displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // setToDefaults gives a Configuration with fontScale 1, so applying it on each
        // getResources call keeps the system font-size setting from scaling this screen's text.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }



}
