/*
 * Lets a user with a member id and token set one repeating reminder: a switch turns it on, a time
 * row opens a time picker, a text row opens a text popup, and seven day boxes plus shortcut boxes
 * for every day and for days 1 to 5 choose when it repeats. On start the member's stored
 * AccountTipBean is read through AccountTipDao and shown, or the screen falls back to a disabled
 * default. The save action in the action bar either deletes the stored row and cancels the alarm,
 * or inserts or updates it and schedules the alarm again through LoginStateUtil. The popups report
 * back through the TimeSelectListener callbacks, and tvClock keeps the chosen time twice: padded
 * text for display and saving, unpadded hour:minute in its tag for reopening the picker.
 */
package com.peltenor.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.peltenor.bean.AccountTipBean;
import com.peltenor.db.dao.AccountTipDao;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.LogUtil;
import com.peltenor.util.LoginStateUtil;
import com.peltenor.util.PopupHelper;
import com.peltenor.util.StringUtils;
import com.peltenor.util.TimeSelectListener;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;
import com.peltenor.view.ActionBarView;

/*
 *  记账提醒
 */
public class AccountTipActivity extends BaseActivity implements View.OnClickListener,TimeSelectListener{

    @BindView(R.id.ex)
    CheckBox cbEveryDay;
    @BindView(R.id.ew)
    CheckBox cbWorkDay;
    @BindView(R.id.ey)
    CheckBox cbWeek1;
    @BindView(R.id.ez)
    CheckBox cbWeek2;
    @BindView(R.id.f0)
    CheckBox cbWeek3;
    @BindView(R.id.f1)
    CheckBox cbWeek4;
    @BindView(R.id.f2)
    CheckBox cbWeek5;
    @BindView(R.id.f3)
    CheckBox cbWeek6;
    @BindView(R.id.f4)
    CheckBox cbWeek7;
    @BindView(R.id.eq)
    RelativeLayout ralClock;
    @BindView(R.id.er)
    ImageView imgClock;
    @BindView(R.id.es)
    TextView tvClock;
    @BindView(R.id.ev)
    TextView tvCbTitle;
    @BindView(R.id.f5)
    TextView tvClockTint;
    @BindView(R.id.f6)
    CheckBox cbClock;

    private UserSession userInfo = UserSession.newInstance();
    private AccountTipDao tipDao;
    /**
     * The member's stored reminder, or null when none exists; saveTip updates it when present and
     * inserts a new row otherwise.
     */
    private AccountTipBean tipBean;
    /**
     * The latest popup opened from this screen, kept so the selection callbacks can dismiss it.
     */
    private PopupWindow popup;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        ButterKnife.bind(this);
        // A missing member id or token leaves the screen via goBack before any DAO or listener is
        // set up.
        if (StringUtils.isEmpty((CharSequence) userInfo.getMember_id()) || StringUtils.isEmpty((CharSequence) userInfo.getToken())) {
            goBack();
        } else {
            tipDao = new AccountTipDao(context);
            showDefaultTitle("记账提醒");

            // Runs before the cbClock listener is attached, so the setChecked(true) inside
            // fillFromTip does not reach onClockToggled.
            loadTip();

            cbClock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onClockToggled(isChecked);
                }
            });

            actionBar.setRightAction("保存", new ActionBarView.ActionBarClickListener() {
                @Override
                public void onActionClick(View v) {
                    saveTip();
                }
            });

            // The day boxes, the time row and the text row share onClick below, which tells them
            // apart by view id.
            tvClockTint.setOnClickListener(this);
            ralClock.setOnClickListener(this);
            cbWorkDay.setOnClickListener(this);
            cbEveryDay.setOnClickListener(this);
            cbWeek1.setOnClickListener(this);
            cbWeek2.setOnClickListener(this);
            cbWeek3.setOnClickListener(this);
            cbWeek4.setOnClickListener(this);
            cbWeek5.setOnClickListener(this);
            cbWeek6.setOnClickListener(this);
            cbWeek7.setOnClickListener(this);
        }
    }

    private void loadTip() {
        // A null result means no reminder is stored; the screen then shows the disabled default
        // with 10:00 and empty text.
        tipBean = tipDao.queryByMemberId(userInfo.getMember_id());
        if (tipBean == null) {
            setClockEnabled(false);
        } else {
            LogUtil.log(tipBean.toString());
            fillFromTip();
        }
    }

    private void onClockToggled(boolean isChecked) {
        setClockEnabled(isChecked);
    }

    private void fillFromTip() {
        cbClock.setChecked(true);
        tvClock.setText(tipBean.getTime());
        // Rebuilds the picker tag from the stored text, dropping zero padding: a stored 09:05
        // gives a tag of 9:5.
        String[] hm = tipBean.getTime().split(":");
        tvClock.setTag(Integer.parseInt(hm[0]) + ":" + Integer.parseInt(hm[1]));
        tvClockTint.setText(tipBean.getTip());

        // The week field holds day numbers joined by commas, as saveTip writes them, for example
        // 1,3,5.
        String[] days = tipBean.getWeek().split(",");
        cbWeek1.setChecked(false);
        cbWeek2.setChecked(false);
        cbWeek3.setChecked(false);
        cbWeek4.setChecked(false);
        cbWeek5.setChecked(false);
        cbWeek6.setChecked(false);
        cbWeek7.setChecked(false);
        cbWorkDay.setChecked(false);
        // Every box, including both shortcuts, is cleared first so that only the stored days end
        // up checked; numbers outside 1 to 7 match no case and are ignored.
        cbEveryDay.setChecked(false);

        for (String day : days) {
            switch (Integer.parseInt(day)) {
                case 1:
                    cbWeek1.setChecked(true);
                    break;
                case 2:
                    cbWeek2.setChecked(true);
                    break;
                case 3:
                    cbWeek3.setChecked(true);
                    break;
                case 4:
                    cbWeek4.setChecked(true);
                    break;
                case 5:
                    cbWeek5.setChecked(true);
                    break;
                case 6:
                    cbWeek6.setChecked(true);
                    break;
                case 7:
                    cbWeek7.setChecked(true);
                    break;
            }
        }

        // Derives the shortcut boxes from the restored days, so a stored 1,2,3,4,5 checks the
        // workday box.
        syncEveryDayState();
        applyActiveStyle();
    }

    /**
     * Turning the switch off clears every day box and restores the inactive colors, time 10:00 and
     * empty text; turning it on applies the active look and preselects days 1 to 5.
     */
    private void setClockEnabled(boolean isChecked) {
        cbEveryDay.setEnabled(isChecked);
        cbWorkDay.setEnabled(isChecked);
        cbWeek1.setEnabled(isChecked);
        cbWeek2.setEnabled(isChecked);
        cbWeek3.setEnabled(isChecked);
        cbWeek4.setEnabled(isChecked);
        cbWeek5.setEnabled(isChecked);
        cbWeek6.setEnabled(isChecked);
        cbWeek7.setEnabled(isChecked);

        if (!isChecked) {
            cbEveryDay.setChecked(isChecked);
            cbWorkDay.setChecked(isChecked);
            cbWeek1.setChecked(isChecked);
            cbWeek2.setChecked(isChecked);
            cbWeek3.setChecked(isChecked);
            cbWeek4.setChecked(isChecked);
            cbWeek5.setChecked(isChecked);
            cbWeek6.setChecked(isChecked);
            cbWeek7.setChecked(isChecked);

            actionBar.setBg(R.color.dh);
            setStatusBarColor(R.color.dh);

            imgClock.setImageResource(R.drawable.s6);
            tvClock.setText("10:00");
            // The tag is kept unpadded like the ones onTimeSelected writes, so the picker opens at
            // hour 10, minute 0.
            tvClock.setTag("10:0");
            tvClock.setTextColor(ContextCompat.getColor(context, R.color.bx));
            ralClock.setBackgroundResource(R.color.white);
            tvCbTitle.setTextColor(ContextCompat.getColor(context, R.color.ca));
            tvClockTint.setTextColor(ContextCompat.getColor(context, R.color.c5));
            tvClockTint.setHintTextColor(ContextCompat.getColor(context, R.color.c5));
            tvClockTint.setBackgroundResource(R.color.ce);
            tvClockTint.setText("");
        } else {
            applyActiveStyle();

            cbWorkDay.setChecked(true);
            cbEveryDay.setChecked(false);
            // Routes through the workday case of onClick so days 1 to 5 get checked the same way a
            // tap would check them.
            onClick(cbWorkDay);
        }
    }

    /**
     * Shared by setClockEnabled(true) and fillFromTip; it changes only colors and the icon, not
     * which boxes are checked.
     */
    private void applyActiveStyle() {
        actionBar.setBg(R.color.q);
        setStatusBarColor(R.color.q);

        imgClock.setImageResource(R.drawable.s3);
        tvClock.setTextColor(ContextCompat.getColor(context, R.color.q));
        ralClock.setBackgroundResource(R.color.q);
        tvCbTitle.setTextColor(ContextCompat.getColor(context, R.color.fg));
        tvClockTint.setHintTextColor(ContextCompat.getColor(context, R.color.bx));
        tvClockTint.setTextColor(ContextCompat.getColor(context,R.color.bx));
        tvClockTint.setBackgroundResource(R.color.c0);
    }

    void showTipInput() {
        // The current reminder text is the starting value; the entered text comes back through
        // onTipEntered.
        popup = PopupHelper.getInstance().showEditPopup(context, tvClockTint.getText().toString(), this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eq:
                // The time row and the text row open a popup only while the reminder switch is on.
                if (cbClock.isChecked()) {
                    // The tag holds hour:minute without padding, e.g. 9:5, which is split and
                    // parsed to seed the picker.
                    String[] hm = tvClock.getTag().toString().split(":");
                    popup = PopupHelper.getInstance().showTimePickerPopup(context, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), this);
                }
                break;
            case R.id.ew:
                // A tap on a shortcut box forces it back to checked even if the tap just unchecked
                // it, then rewrites the seven day boxes to match.
                cbEveryDay.setChecked(false);
                cbWorkDay.setChecked(true);
                selectWorkDays();
                break;
            case R.id.ex:
                cbEveryDay.setChecked(true);
                cbWorkDay.setChecked(false);
                selectAllDays();
                break;
            case R.id.ey:
            case R.id.ez:
            case R.id.f0:
            case R.id.f1:
            case R.id.f2:
            case R.id.f3:
            case R.id.f4:
                // One day box changed, so the shortcut boxes are recomputed from the full set.
                syncEveryDayState();
                break;
            case R.id.f5:
                if (cbClock.isChecked()) {
                    showTipInput();
                }
                break;
        }
    }

    /**
     * All of days 1 to 7 selects every day, days 1 to 5 with 6 and 7 unchecked selects workdays,
     * and any other mix, such as 1 to 6, clears both shortcuts.
     */
    private void syncEveryDayState() {
        if (cbWeek1.isChecked() && cbWeek2.isChecked() && cbWeek3.isChecked() && cbWeek4.isChecked() &&
                cbWeek5.isChecked() && cbWeek6.isChecked() && cbWeek7.isChecked()) {
            cbEveryDay.setChecked(true);
            cbWorkDay.setChecked(false);
        } else if (cbWeek1.isChecked() && cbWeek2.isChecked() && cbWeek3.isChecked() && cbWeek4.isChecked()
                && cbWeek5.isChecked() && !cbWeek6.isChecked() && !cbWeek7.isChecked()) {
            cbWorkDay.setChecked(true);
            cbEveryDay.setChecked(false);
        } else {
            cbEveryDay.setChecked(false);
            cbWorkDay.setChecked(false);
        }
    }

    private void selectAllDays() {
        cbWeek1.setChecked(true);
        cbWeek2.setChecked(true);
        cbWeek3.setChecked(true);
        cbWeek4.setChecked(true);
        cbWeek5.setChecked(true);
        cbWeek6.setChecked(true);
        cbWeek7.setChecked(true);
    }

    private void selectWorkDays() {
        cbWeek1.setChecked(true);
        cbWeek2.setChecked(true);
        cbWeek3.setChecked(true);
        cbWeek4.setChecked(true);
        cbWeek5.setChecked(true);
        cbWeek6.setChecked(false);
        cbWeek7.setChecked(false);
    }

    private void saveTip() {

        // With the switch off, the row is removed and the alarm cancelled only when a row exists
        // and the delete reports exactly one row; the success toast appears either way.
        if(!cbClock.isChecked()){
            if(tipBean != null && tipDao.deleteById(tipBean.getM_id())==1L){
                //取消提醒
                LoginStateUtil.cancelAlarm(context);
                tipBean = null;
            }

            ToastUtil.show(context,"设置成功");
        }else if(cbClock.isChecked()) {
            // Saving needs at least one checked day, which also keeps days non-empty for the
            // trailing comma cut below.
            if (cbWeek1.isChecked() || cbWeek2.isChecked() || cbWeek3.isChecked() || cbWeek4.isChecked() ||
                    cbWeek5.isChecked() || cbWeek6.isChecked() || cbWeek7.isChecked()) {
                String days = "";
                String week = "";
                String[] hm = tvClock.getText().toString().split(":");

                // All seven days give 1,2,3,4,5,6,7 directly; otherwise each checked day adds its
                // number and a comma, so days 1, 3 and 5 build 1,3,5, before the last comma is
                // cut.
                if (cbWeek1.isChecked() && cbWeek2.isChecked() && cbWeek3.isChecked() && cbWeek4.isChecked() &&
                        cbWeek5.isChecked() && cbWeek6.isChecked() && cbWeek7.isChecked()) {
                    week = "1,2,3,4,5,6,7";
                } else {
                    if (cbWeek1.isChecked()) days = days + "" + "1" + ",";
                    if (cbWeek2.isChecked()) days = days + "2" + ",";
                    if (cbWeek3.isChecked()) days = days + "3" + ",";
                    if (cbWeek4.isChecked()) days = days + "4" + ",";
                    if (cbWeek5.isChecked()) days = days + "5" + ",";
                    if (cbWeek6.isChecked()) days = days + "6" + ",";
                    if (cbWeek7.isChecked()) days = days + "7" + ",";
                    week = days.substring(0, days.length() - 1);
                }

                if (tipBean != null) {
                    tipBean.setTime(tvClock.getText().toString());
                    tipBean.setTip(tvClockTint.getText().toString());
                    tipBean.setWeek(week);

                    // The alarm is cancelled and set again only when the DAO reports success, so a
                    // failed write leaves the old schedule in place.
                    if (tipDao.update(tipBean)) {
                        LoginStateUtil.cancelAlarm(context);
                        LoginStateUtil.setAlarm(context, tipBean);
                    }
                } else {
                    AccountTipBean dbAT = new AccountTipBean();
                    dbAT.setTime(tvClock.getText().toString());
                    dbAT.setTip(tvClockTint.getText().toString());
                    dbAT.setMember_id(userInfo.getMember_id());
                    dbAT.setWeek(week);

                    if (tipDao.insert(dbAT)) {
                        // The row is read back after insert so tipBean becomes the stored record,
                        // and a later save updates it instead of inserting again.
                        tipBean = tipDao.queryByMemberId(userInfo.getMember_id());
                        LoginStateUtil.cancelAlarm(context);
                        LoginStateUtil.setAlarm(context, tipBean);
                    }
                }

                // OPENTIP in the default preferences records that a reminder has been saved; it is
                // written only while still false.
                SharedPreferences autoTip = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                if (!autoTip.getBoolean("OPENTIP", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("OPENTIP", true).commit();
                }

                ToastUtil.show(this, "设置成功");
            } else {
                ToastUtil.show(context, "请选中你要提醒的日期");
            }
        }
    }

    @Override
    public void onTimeSelected(int hour, int min) {
        // The tag keeps the raw numbers for the picker and the text is zero padded, so 9 and 5
        // give tag 9:5 and text 09:05.
        tvClock.setTag(hour+":"+min);
        tvClock.setText(String.format("%02d",hour) + ":" + String.format("%02d",min));

        if(popup != null && popup.isShowing()) popup.dismiss();
    }

    @Override
    public void onTipEntered(String s) {

        // The text is only shown here; it reaches storage when the save action runs.
        if(popup != null && popup.isShowing()) popup.dismiss();

        tvClockTint.setText(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics service can track time on this
        // screen.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
