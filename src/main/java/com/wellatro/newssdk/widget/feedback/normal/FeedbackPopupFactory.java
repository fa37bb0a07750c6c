/*
 * Builds and shows the two feedback popups for a news card and reports the chosen reasons.
 * showReasonPopup inflates a layout with six checkable reason views and fills them from the card's
 * reasons plus an optional forbid-source entry. It places an arrowed popup above or below the
 * anchor, and on OK it sends the checked texts to FeedbackReporter and tells the listener whether
 * anything was picked. showNoReasonPopup shows a small popup whose OK only closes it. State lives
 * in static fields shared by every popup: checked flags kept between popups for the same source,
 * the current reason texts, and the OK button shown most recently.
 */
package com.wellatro.newssdk.widget.feedback.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatro.newssdk.R;
import com.wellatro.newssdk.stats.feedback.FeedbackReporter;
import com.wellatro.newssdk.theme.ThemeManager;
import com.wellatro.newssdk.utils.AppContext;
import com.wellatro.newssdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FeedbackPopupFactory {
    public interface PopupEventListener {
        void onSelectionChanged(boolean hasSelected);
        void onDismissed();
    }

    /**
     * Source id of the last reason popup. The flags in reasonChecked are kept while this matches
     * the new card and are cleared when a different id arrives.
     */
    static String         lastSourceId;
    static boolean[]      reasonChecked = new boolean[6];   //store reason seleted
    static List<String>   reasonTexts   = new ArrayList<>();  //operate reasonTexts  must ensures a maximum of 6
    static int            reasonCount;
    /**
     * OK button of the popup shown most recently. Each show call overwrites it, and
     * updateOkButtonColor always recolours this one.
     */
    static TextView       okButton;
    static long           lastShownTime;

    /**
     * Show popup feedback window based on news card information
     * @param context: Context of app
     * @param rootView: can be an activity or fragment view. NOTE. the view popup below
     * @param anchorView: ana anchor view for the popup
     * @param params: news card data
     * @param listener: popup event listener
     * @return always null
     */
    public static PopupWindow showReasonPopup(final Context context, final View rootView,
        View anchorView, FeedbackPopup.FeedbackParams params, final PopupEventListener listener) {
        final String sourceId     = params.sourceId;
        final String sourceName   = params.sourceName;
        final String sourceType   = params.sourceType;
        final String sourceUrl    = params.sourceUrl;
        final String forbidSource = params.forbidSource;
        List<String> reasons      = params.reasons;
        final HashMap<String, String> reasonIds = params.reasonIds;

        // A case-insensitive match keeps earlier ticks when the same source is shown again. An
        // empty or null lastSourceId resets all six flags, and so does a null sourceId, because
        // equalsIgnoreCase(null) returns false.
        if (TextUtils.isEmpty(lastSourceId) || !lastSourceId.equalsIgnoreCase(sourceId)) {
            //note, reset reason info when temp card id changes
            for (int i = 0; i < 6; ++i) {
                reasonChecked[i] = false;

            }
            lastSourceId = sourceId;
        }

        // The text list is rebuilt from the current params on every call; only the checked flags
        // carry over from an earlier popup.
        reasonTexts.clear();

        float scale  = ScreenUtils.getDensity();

        int ArrowType = 0; //0：Arrow below; 1：Arrow above
        float marginOffsetY = 0;

        final int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);

        // Picks the arrow side from where the anchor sits on screen. Example: screen height 1920
        // and anchor top 1200 give 2400 > 1920, so the anchor is in the lower half and ArrowType 0
        // puts the popup above it.
        if (anchorViewLocation[1] * 2 > ScreenUtils.getScreenHeight(AppContext.getContext())) {
            ArrowType = 0;
        } else {
            ArrowType = 1;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout root = (LinearLayout) inflater.inflate(R.layout.ydsdk_popupwindow_bad_feedback_common, null, false);
        ImageView hintImageTop = (ImageView)root.findViewById(R.id.hint_image_top);
        ImageView hintImageBottom = (ImageView)root.findViewById(R.id.hint_image_bottom);

        okButton = (TextView)root.findViewById(R.id.btnOK);

        BroadcastReceiver msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context cx, Intent intent) {
            }
        };

        // 创建 一个PopupWindow对象
        final PopupWindow ppw = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置外部区域能否触摸
        ppw.setOutsideTouchable(true);
        // Focus together with outside touch lets the popup be closed from outside its own views,
        // which fires the dismiss listener below.
        ppw.setFocusable(true);
        //取消outside高亮
        ppw.setBackgroundDrawable(new ColorDrawable(0));

        // Fires for every way the popup closes, including the OK button's own dismiss(), so the
        // caller always learns of the close.
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null){
                    listener.onDismissed();
                }
            }
        });

        CheckedTextView reason1 = (CheckedTextView)root.findViewById(R.id.reason1);
        CheckedTextView reason2 = (CheckedTextView)root.findViewById(R.id.reason2);
        CheckedTextView reason3 = (CheckedTextView)root.findViewById(R.id.reason3);
        CheckedTextView reason4 = (CheckedTextView)root.findViewById(R.id.reason4);
        CheckedTextView reason5 = (CheckedTextView)root.findViewById(R.id.reason5);
        CheckedTextView reason6 = (CheckedTextView)root.findViewById(R.id.reason6);

        // Slot i of this array matches reasonTexts index i and reasonChecked[i].
        final CheckedTextView[] reasons_views = new CheckedTextView[6];
        reasons_views[0] = reason1;
        reasons_views[1] = reason2;
        reasons_views[2] = reason3;
        reasons_views[3] = reason4;
        reasons_views[4] = reason5;
        reasons_views[5] = reason6;
        LinearLayout lLastLine = (LinearLayout)root.findViewById(R.id.last_line);
        LinearLayout lSecondLine = (LinearLayout)root.findViewById(R.id.second_line);
        LinearLayout lFirstLine = (LinearLayout)root.findViewById(R.id.first_line);

        if (reasons != null && reasons.size() > 0) {
            List temp = reasons;
            // At most five card reasons are copied because i stops at 4, which leaves room for the
            // forbid-source entry as a sixth. Example: seven reasons plus a forbid source give six
            // texts.
            for(int i = 0; i < temp.size() && i <= 4; ++i){
                reasonTexts.add((String)temp.get(i));
            }
        }

        if(!TextUtils.isEmpty(forbidSource)){
            // The forbid-source option is the localized prefix plus the source text, and it always
            // comes after the card reasons.
            reasonTexts.add(context.getString(R.string.ydsdk_forbid_src) + forbidSource);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so the dismiss callback and the caller's mask
                // removal run before the selection is reported.
                ppw.dismiss();

                List<String> finalReason = new ArrayList<>();
                StringBuilder logReason = new StringBuilder("");
                String idsStrings = null;
                int verifiedReasonCount = 0;
                // Only indices that have text are counted. With three texts, a flag still set at
                // index 4 is ignored.
                int minSize = Math.min(6, reasonTexts.size());
                for (int i = 0; i < minSize; ++i) {
                    if (reasonChecked[i]) {
                        finalReason.add(reasonTexts.get(i));
                        ++verifiedReasonCount;
                    }
                }

                // idsStrings stays null when nothing is checked. Otherwise it is a JSON array of
                // the checked texts in slot order; for example, ticks on slots 0 and 2 give
                // ["text0","text2"].
                if (verifiedReasonCount != 0) {
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < finalReason.size(); ++i) {
                        String reason = finalReason.get(i);
                        arr.put(reason);
                        if (reasonIds != null && reasonIds.containsKey(reason)) {
                            logReason.append(reasonIds.get(reason));

                            if (i != finalReason.size() - 1) {
                                logReason.append(",");
                            }
                        }
                    }
                    logReason.toString();
                    idsStrings = arr.toString();
                }

                if (listener != null) {
                    if (verifiedReasonCount == 0) {
                        listener.onSelectionChanged(false);
                    } else {
                        listener .onSelectionChanged(true);
                    }
                }

                // Runs whether or not anything was checked, so a confirm with no ticks is reported
                // with a null reason string.
                FeedbackReporter.report(sourceId, idsStrings);
            }
        });


        // Maps the clicked view's id to its slot, flips both the view's check mark and the stored
        // flag, then refreshes the OK colour. Clicks from any other id are ignored.
        final View.OnClickListener reasonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = 0;
                int id = v.getId();
                if (id == R.id.reason1) {
                    index = 0;
                } else if (id == R.id.reason2) {
                    index = 1;
                } else if (id == R.id.reason3) {
                    index = 2;
                } else if (id == R.id.reason4) {
                    index = 3;
                } else if (id == R.id.reason5) {
                    index = 4;
                } else if (id == R.id.reason6) {
                    index = 5;
                } else {
                    return;
                }
                boolean check = reasons_views[index].isChecked();
                reasons_views[index].setChecked(!check);
                reasonChecked[index] = !check;
                updateOkButtonColor(context);
            }
        };

        int available = 0;
        // Keeps the loop below inside the six-slot view array.
        if (reasonTexts.size() > 6) {
            reasonTexts = reasonTexts.subList(0, 6);
        }
        // Fills slots from 0 upward. Slots after the last text get no text and no click listener
        // from this loop.
        for (String text : reasonTexts) {
            reasons_views[available].setText(text);
            reasons_views[available].setOnClickListener(reasonClickListener);
            available++;
        }
        // Hides the rows that have no reasons. An odd count makes the unused partner view
        // INVISIBLE rather than GONE, so it still takes its space in the layout; for example,
        // three reasons hide the last row and view 3. Zero reasons hide all three rows.
        switch (available) {
            case 0:
                //如果没有原因显示弹窗
                lFirstLine.setVisibility(View.GONE);
                lSecondLine.setVisibility(View.GONE);
                lLastLine.setVisibility(View.GONE);
                break;
            case 1:
                reasons_views[1].setVisibility(View.INVISIBLE);
                lSecondLine.setVisibility(View.GONE);
                lLastLine.setVisibility(View.GONE);
                break;
            case 2:
                lSecondLine.setVisibility(View.GONE);
                lLastLine.setVisibility(View.GONE);
                break;
            case 3:
                lLastLine.setVisibility(View.GONE);
                reasons_views[3].setVisibility(View.INVISIBLE);
                break;
            case 4:
                lLastLine.setVisibility(View.GONE);
                break;
            case 5:
                reasons_views[5].setVisibility(View.INVISIBLE);
                break;
            default:
                //NOTHING TO DO
                break;
        }
        // Restores ticks carried over from an earlier popup for the same source before the OK
        // colour is computed.
        for (int i = 0; i < 6; ++i) {
            reasons_views[i].setChecked(reasonChecked[i]);
        }

        updateOkButtonColor(context);


        // Right padding that moves the arrow under the anchor. Example at scale 3 with screen
        // width 1080, anchor x 900 and width 60: 180 is more than 60 so it drops to 138, then 138
        // - 60 + 15 = 93 px.
        float paddingX = ScreenUtils.getScreenWidth(AppContext.getContext()) - anchorViewLocation[0];

        // right padding of the arrow image so that it points at the anchor
        if (paddingX > anchorView.getWidth()) {
            paddingX -= 14 * scale;
        }
        paddingX = paddingX - anchorView.getWidth() + 5 * scale;

        // ArrowType 1 (popup below the anchor) keeps the top arrow, and ArrowType 0 keeps the
        // bottom one. The right padding moves the kept arrow toward the anchor.
        if (ArrowType != 0) {
            hintImageBottom.setVisibility(View.GONE);
            hintImageTop.setPadding(0, 0, (int)(paddingX), 0);
        } else {
            hintImageTop.setVisibility(View.GONE);
            hintImageBottom.setPadding(0, 0, (int)(paddingX), 0);
        }

        // Below the anchor the popup starts 22 dp under its top. Above it the base offset is -197
        // dp, plus 40 dp for each hidden lower row and 44 dp if the first row is hidden. Example:
        // two reasons hide the second and last rows, giving -197 + 80 = -117 dp.
        if (ArrowType != 0) {
            marginOffsetY = 22 * scale;
        } else {
            marginOffsetY = -118 * scale;
            marginOffsetY -= 39 * scale;

            if (lLastLine.getVisibility() == View.GONE) {
                marginOffsetY += 40 * scale;
            }

            if (lSecondLine.getVisibility() == View.GONE) {
                marginOffsetY += 40 * scale;
            }

            if (lFirstLine.getVisibility() == View.GONE) {
                marginOffsetY += 44 * scale;
            }

            marginOffsetY -= 40 * scale;
        }

        // A padding above 100 px picks a left zoom style and anything else a right one. Example:
        // the 93 px worked out above picks the right variant.
        if (ArrowType != 0) {
            if (paddingX > 100) {
                ppw.setAnimationStyle(R.style.ydsdk_popup_zoom_in_out_up_left);
            } else {
                ppw.setAnimationStyle(R.style.ydsdk_popup_zoom_in_out_up_right);
            }
        } else if (paddingX > 100) {
            ppw.setAnimationStyle(R.style.ydsdk_popup_zoom_in_out_down_left);
        } else {
            ppw.setAnimationStyle(R.style.ydsdk_popup_zoom_in_out_down_right);
        }

        // Centred horizontally, with y set to the anchor's screen y plus the offset.
        ppw.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,  anchorViewLocation[1] + (int) marginOffsetY);
        return null;
    }

    /**
     * Show popup window without feedback reason
     * @param context: context of an activity
     * @param anchorView: anchor view
     * @param listener: callback event
     * @return always null
     */
    public static PopupWindow showNoReasonPopup(final Context context, View anchorView, final PopupEventListener listener) {
        int[] location             = new int[2];
        float scale  = ScreenUtils.getDensity();

        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout root = (LinearLayout) inflater.inflate(R.layout.ydsdk_list_feedback_noreason, null, false);
        okButton = (TextView)root.findViewById(R.id.btnOK);

        BroadcastReceiver msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context cx, Intent intent) {
            }
        };

        anchorView.getLocationOnScreen(location);

        // WRAP_CONTENT width, unlike the full-width reason popup, so this popup is sized by its
        // own layout.
        final PopupWindow ppw = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        ppw.setOutsideTouchable(true);
        ppw.setFocusable(true);

        ppw.setBackgroundDrawable(new ColorDrawable(0));
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null) {
                    listener.onDismissed();
                }
            }
        });

        int marginLeft = 24;
        // Places the popup left of the anchor. Example at scale 2 with anchor x 600 and left
        // padding 10: 600 + 24 + 10 - 200 = 434 px, at the anchor's own screen y.
        int locationLeft = (int)(location[0] + marginLeft + anchorView.getPaddingLeft() - 100 * scale);
        ppw.showAtLocation(anchorView, Gravity.NO_GRAVITY, locationLeft, location[1]);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Dismissing fires onDismissed. The selection callback then always reports false,
            // since this popup offers no reasons.
            ppw.dismiss();
            if (listener != null) {
                listener.onSelectionChanged(false);
            }
            }
        });

        return null;
    }

    /**
     * Uses the theme's common text colour when any of the six flags is set and grey otherwise. If
     * the theme array cannot be loaded, the colour is left unchanged.
     */
    private static void updateOkButtonColor(Context context) {
        boolean enableBtn = false;
        for (int i = 0; i < 6; ++i) {
            if (reasonChecked[i]) {
                enableBtn = true;
                break;
            }
        }

        TypedArray typedArray = null;
        try{
            typedArray = AppContext.getContext().getResources().obtainTypedArray(ThemeManager.getTheme());
        }catch (Exception e){
        }
        if (typedArray == null)
            return;

        int commonTextColor = typedArray.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_commontxt_color, Color.BLACK);

        // Recycled right after the colour is read, because a TypedArray must be released after
        // use.
        typedArray.recycle();

        if (enableBtn) {
            okButton.setTextColor(commonTextColor);
        } else {
            okButton.setTextColor(context.getResources().getColor(R.color.ydsdk_text_grey));
        }
    }
}
