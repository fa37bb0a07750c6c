/*
 * Gives the web page native date and time pickers, a confirmed file download and barcode scanning
 * through the Cordova Plugin API. execute picks the work by action name, starts it on the UI
 * thread or in another activity, and returns a NO_RESULT kept open so the page's callback can be
 * answered later through success with the saved callback id. Downloads go through the shared
 * handler: the Yes button posts code -3, which opens the progress dialog and starts a Downer, and
 * later messages update or close that dialog. Scan results come back through onActivityResult
 * using the static callback id.
 */
package com.core.iplugin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltenor.tool.Downer;
import com.peltenor.tool.Tool;
import com.peltenor.zxing.qr_codescan.CaptureActivity;

import java.io.File;
import java.util.Calendar;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的插件
 * 实现对被打开的网页的JS扩展的Java实现。<br>
 * 
 */

public class DefinedPlugin extends Plugin
{
    /**
     * Action names sent by the page; date, time and down are matched ignoring case, while scan is
     * matched exactly.
     */
    private static final String ACTION_DATE = "date";

    private static final String ACTION_TIME = "time";

    private static final String ACTION_DO0WN = "down";

    private static final String ACTION_ZXING = "scan";

    /**
     * Created in showDialog when code -3 arrives; the other handler branches cancel or update it,
     * so they rely on that message having come first, and each new download replaces the earlier
     * dialog.
     */
    private ProgressDialog downloadDialog;
    /**
     * Built without a Looper argument, so handleMessage runs on the looper of the thread that
     * creates the plugin; the Yes button posts to it and it is also handed to each Downer it
     * starts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == Tool.NET_ERROR)
            {
                downloadDialog.cancel();
                Toast.makeText(ctx.getActivity(), "网络连接失败", Toast.LENGTH_LONG).show();
            }
            else if (msg.what == -3)
            {
                // Code -3 comes only from the Yes button in showDownloadDialog, with the download
                // path as obj; the dialog is shown before the download starts so later messages
                // find it.
                showDialog();
                new Downer(msg.obj.toString(), handler).start();
            }
            else if (msg.what == Tool.DOWN_SUCCESS)
            {
                downloadDialog.cancel();
                // A missing or empty path closes the dialog without any toast.
                if (msg.obj != null && !msg.obj.equals(""))
                {
                    Toast.makeText(ctx.getActivity(),"文件下载成功，已保存到" + msg.obj,Toast.LENGTH_LONG).show();
                    // The extension test is case sensitive: for a.apk the text after the last dot
                    // is apk and the installer is opened, but a.APK is only reported as saved.
                    if (msg.obj.toString().substring(msg.obj.toString().lastIndexOf(".") + 1).equals("apk"))
                        openFile(new File(msg.obj.toString()));
                }
            }
            else if (msg.what == Tool.NO_SDCRAD)
            {
                downloadDialog.cancel();
                Toast.makeText(ctx.getActivity(), "请插入SD卡", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Any code not matched above is taken as a percentage, so what = 42 shows 42 in
                // the progress message.
                downloadDialog.setMessage("已下载" + msg.what + "%");
            }
        }
    };

    /**
     * Static, so it is shared by every instance and overwritten on each execute call; if another
     * action is invoked while the scanner is open, the scan result is sent to that newer id.
     */
    public static String callback;

    @Override
    public PluginResult execute(String action, JSONArray data, String callBackId)
    {
        // Stays null for an unknown action, and also when reading the download arguments throws,
        // since the catch does not assign it.
        PluginResult r = null;

        callback = callBackId;

        // Returns at once with NO_RESULT and keepCallback so the page's callback stays registered
        // until the picker listener calls success.
        if (ACTION_DATE.equalsIgnoreCase(action))
        {
            showDatePicker(callBackId);
            r = new PluginResult(PluginResult.Status.NO_RESULT);
            r.setKeepCallback(true);
        }
        else if (ACTION_TIME.equalsIgnoreCase(action))
        {
            showTimePicker(callBackId);
            r = new PluginResult(PluginResult.Status.NO_RESULT);
            r.setKeepCallback(true);
        }
        else if (ACTION_DO0WN.equalsIgnoreCase(action))
        {
            // Arguments are positional: title, message, yes label, no label, download path; each
            // index past the end of data keeps the text default, so an empty array builds a dialog
            // with default everywhere.
            try
            {
                String title = "default";
                if (data.length() > 0)
                {
                    title = data.getString(0);
                }
                String message = "default";
                if (data.length() > 1)
                {
                    message = data.getString(1);
                }
                String yesString = "default";
                if (data.length() > 2)
                {
                    yesString = data.getString(2);
                }
                String noString = "default";
                if (data.length() > 3)
                {
                    noString = data.getString(3);
                }
                String downLoadPath = "default";
                if (data.length() > 4)
                {
                    downLoadPath = data.getString(4);
                }

                // Only asks the user here; nothing is downloaded until the Yes button posts code
                // -3 to the handler.
                showDownloadDialog(title, message, yesString, noString, downLoadPath);
                r = new PluginResult(PluginResult.Status.NO_RESULT);
                r.setKeepCallback(true);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (ACTION_ZXING.equals(action))
        {
            // Request code 0 is the value onActivityResult checks before reading the barcode.
            Intent intent = new Intent(ctx.getContext(), CaptureActivity.class);
            this.ctx.startActivityForResult((Plugin) this, intent, 0);
            r = new PluginResult(PluginResult.Status.NO_RESULT);
            r.setKeepCallback(true);
        }
        else
        {
            // 无效的action：结果对象被丢弃，返回null
            new PluginResult(PluginResult.Status.INVALID_ACTION);
            System.out.println("Invalid action :" + action);
        }

        return r;
    }

    /**
     * 显示时间选择窗口
     * 
     * <h4>实现要点：</h4>
     * <ol>
     * <li>随便获取一个有效的当前Activity，用于显示TimePicker。getContext()得到的Context不行，因为其中不包含注册的当前Activity。</li>
     * <li>在UI线程中执行显示TimePicker的代码。</li>
     * <li>TimePickerDialog弹窗中使用回调监听器返回结果。</li>
     * <li><font color='red'>成功调用onTimeSet后，手动调用success，通知父UI。</font></li>
     * <ol>
     * 
     * @param callBackId
     */
    public synchronized void showTimePicker(final String callBackId)
    {
        // getContext()有Context，也无法显示Dialog，只能是Activity才可以
        final Context currentCtx = ctx.getActivity();

        // The picker opens on the current hour of day (0 to 23) and minute.
        final Calendar c = Calendar.getInstance();
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int min = c.get(Calendar.MINUTE);

        final DefinedPlugin plugin = this;

        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                // The true argument selects the 24-hour view; the listener fires only when the
                // user confirms, so a dismissed picker leaves the kept callback without an answer.
                new TimePickerDialog(currentCtx, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        // For 14:05 the page receives {"hour":14,"min":5}.
                        JSONObject userChoice = new JSONObject();
                        try
                        {
                            userChoice.put("hour", hourOfDay);
                            userChoice.put("min", minute);
                        }
                        catch (JSONException jsonEx)
                        {
                            Log.e("showDatePicker", "Got JSON Exception " + jsonEx.getMessage());
                            plugin.error(new PluginResult(PluginResult.Status.JSON_EXCEPTION), callBackId);
                        }
                        plugin.success(new PluginResult(PluginResult.Status.OK, userChoice), callBackId);
                    }
                }, hour, min, true).show();
            }
        };

        // Dialogs must be created on the UI thread, so the picker is posted there instead of built
        // in the calling thread.
        ctx.runOnUiThread(runnable);
    }

    /**
     * 显示日期选择窗口
     * 
     * <h4>实现要点：</h4>
     * <ol>
     * <li>随便获取一个有效的当前Activity，用于显示DatePicker。getContext()得到的Context不行，因为其中不包含注册的当前Activity。</li>
     * <li>在UI线程中执行显示DatePicker的代码。</li>
     * <li>DatePickerDialog弹窗中使用回调监听器返回结果。</li>
     * <li><font color='red'>成功调用onDateSet后，手动调用success，通知父UI。</font></li>
     * <ol>
     * 
     * @param callBackId
     */
    public synchronized void showDatePicker(final String callBackId)
    {
        // getContext()有Context，也无法显示Dialog，只能是Activity才可以
        final Context currentCtx = ctx.getActivity();
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero based, 0 for January to 11 for December, and DatePickerDialog
        // takes and returns months the same way.
        final int mMonth = c.get(Calendar.MONTH);
        final int mDay = c.get(Calendar.DAY_OF_MONTH);

        final DefinedPlugin plugin = this;

        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                final DatePickerDialog dpd = new DatePickerDialog(currentCtx, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {

                        JSONObject userChoice = new JSONObject();
                        try
                        {
                            userChoice.put("year", year);
                            // monthOfYear stays zero based, so picking 15 March sends "month":2
                            // with "day":15.
                            userChoice.put("month", monthOfYear);
                            userChoice.put("day", dayOfMonth);
                        }
                        catch (JSONException jsonEx)
                        {
                            Log.e("showDatePicker", "Got JSON Exception " + jsonEx.getMessage());
                            plugin.error(new PluginResult(PluginResult.Status.JSON_EXCEPTION), callBackId);
                        }

                        plugin.success(new PluginResult(PluginResult.Status.OK, userChoice), callBackId);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        };
        ctx.runOnUiThread(runnable);
    }

    /**
     * 弹出对话框询问是否下载
     * @param title
     * @param message
     * @param yesString
     * @param noString
     * @param downLoadPath
     */
    private void showDownloadDialog(final String title, final String message, final String yesString, final String noString, final String downLoadPath)
    {
        // Captured before posting; the dialog builder needs an Activity to show a dialog.
        final Context context = ctx.getActivity();

        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(title);
                dialog.setMessage(message);

                // Yes closes the question and hands the path to the handler as code -3, which
                // shows the progress dialog and starts the download.
                dialog.setPositiveButton(yesString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int i)
                    {
                        dlg.dismiss();
                        Message msg = new Message();
                        msg.what = -3;
                        msg.obj = downLoadPath;
                        handler.sendMessage(msg);
                    }
                });

                // No only closes the dialog; the page's callback, kept open by execute, receives
                // nothing.
                dialog.setNegativeButton(noString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int i)
                    {
                        dlg.dismiss();
                    }
                });
                dialog.show();
            }
        };
        ctx.runOnUiThread(runnable);

    }

    /**
     * 显示下载提示框
     */
    private void showDialog()
    {
        // Replaces any earlier dialog reference; the dialog starts with a checking-network message
        // that the handler's progress branch overwrites with percentages.
        downloadDialog = new ProgressDialog(cordova.getActivity());
        downloadDialog.setTitle("下载提示");
        downloadDialog.setMessage("检测网络....");
        downloadDialog.show();
    }

    /**
     * 打开下载文件
     * @param f
     */
    private void openFile(File f)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = getMIMEType(f);
        // Uri.fromFile gives a file uri, and the type from getMIMEType decides which apps can take
        // the view intent.
        intent.setDataAndType(Uri.fromFile(f), type);
        ctx.getActivity().startActivity(intent);
    }

    /**
     * 根据文件扩展名获取MIME类型
     * @param f
     * @return
     */
    private String getMIMEType(File f)
    {
        String type;
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
                || end.equals("wav"))
            type = "audio";
        else if (end.equals("3gp") || end.equals("mp4"))
            type = "video";
        else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp"))
            type = "image";
        else if (end.equals("apk"))
            type = "application/vnd.android.package-archive";
        else
            type = "*";
        if (end.equals("apk"))
            return type;
        else
            return type + "/*";
    }

    /*
     * This is called when zxingActivity finishes
     *
     * @param requestCode  The request code originally supplied to startActivityForResult(),
     *                       allowing you to identify who this result came from.
     * @param resultCode   The integer result code returned by the child activity through its setResult().
     * @param intent       An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */

    /**
     * 当Activity结束成返回结果的事件触发，主要是处理ZXing的回调事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        System.out.println("+++++++onActivityResult++++++++");

        // Only request code 0, used by the scan action, sends a result to the page.
        if (requestCode == 0)
        {
            if (resultCode == this.ctx.getActivity().RESULT_OK)
            {
                // The scanner activity returns its text in the barcode extra, which is sent to the
                // id held in the static callback.
                String result = intent.getStringExtra("barcode");
                System.out.println("result ======" + result);
                this.success(new PluginResult(PluginResult.Status.OK, result), callback);
            }
        }
        else if (resultCode == this.ctx.getActivity().RESULT_CANCELED)
        {
            Toast.makeText(ctx.getActivity(), "未扫描到信息", Toast.LENGTH_SHORT).show();
        }
    }

}
