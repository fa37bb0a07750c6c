/*
 * Builds and shows a dislike-feedback popup anchored to a trigger view, where the user toggles up
 * to six reasons and confirms with an OK button. show() fills the static reason list and
 * text-to-code map, wires the reason views and the OK button, and places the window above or below
 * the trigger depending on which half of the screen the trigger sits in. It then notifies the
 * AdManager feedback callback. Checked states live in static fields shared across calls: they
 * survive re-showing the same source id and reset when the id changes. On OK the caller receives
 * the chosen texts as a JSON array and a list of numeric codes.
 */
package com.wellatro.newssdk.widget.feedback.dislike;

import android.content.Context;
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
import com.wellatro.newssdk.core.ad.AdManager;
import com.wellatro.newssdk.theme.ThemeManager;
import com.wellatro.newssdk.utils.AppContext;
import com.wellatro.newssdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class DislikePopup {

    /**
     * Static, so it holds the OK button of the most recently built popup; updateOkButtonColor
     * recolors this view and needs show() to have assigned it first.
     */
    static TextView okButton;

    static long lastShownTime;

    /**
     * Source id of the previous show() call, compared case-insensitively to decide whether the
     * saved checked states still apply.
     */
    static String lastSourceId;

    /**
     * Checked state per reason slot, indexed like reasonViews; static so selections persist
     * between popups for the same source.
     */
    static boolean[] reasonChecked = new boolean[6];

    /**
     * Reason labels in display order, rebuilt on every show() and read again by the OK listener
     * when it is clicked.
     */
    static List<String> reasonTexts = new ArrayList<>();

    static int lastReasonCount = 0;

    /**
     * Maps a label to its numeric reason code; labels added from the caller's list get no entry
     * here.
     */
    static HashMap<String, Integer> reasonCodes = new HashMap<>();

    public static PopupWindow show(final Context context, final View parent, final View triggerView, String sourceId,
                                   String actorId, String source, String nickName, String forbidSource,
                                   List<String> reasons, final DislikeCallback callback) {
        // An empty last id or a different source clears every slot, so a new item never inherits
        // checks from another one.
        if (TextUtils.isEmpty(lastSourceId) || !lastSourceId.equalsIgnoreCase(sourceId)) {
            for (int i = 0; i < 6; i++) {
                reasonChecked[i] = false;
            }
            lastSourceId = sourceId;
        }
        // Both collections are static, so they are cleared before refilling to drop the previous
        // popup's labels.
        reasonTexts.clear();
        reasonCodes.clear();
        final float density = ScreenUtils.getDensity();
        final int[] location = new int[2];
        triggerView.getLocationOnScreen(location);
        // 0: trigger is in the lower half, popup opens above it; 1: popup opens below it
        final int popupDirection;
        // Example: on a 1920 px tall screen a trigger at y=1000 gives 2000 > 1920, so the popup
        // opens above it.
        if (location[1] * 2 > ScreenUtils.getScreenHeight(AppContext.getContext())) {
            popupDirection = 0;
        } else {
            popupDirection = 1;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final CheckedTextView[] reasonViews = new CheckedTextView[6];
        View contentView;
        final ImageView topHintView;
        final ImageView bottomHintView;
        LinearLayout lastLine;
        LinearLayout secondLine;
        LinearLayout firstLine;
        contentView = inflater
                .inflate(R.layout.ydsdk_ad_popupwindow_bad_feedback_common, null, false);

        topHintView = (ImageView) contentView.findViewById(R.id.hint_image_top);
        bottomHintView = (ImageView) contentView.findViewById(R.id.hint_image_bottom);
        okButton = (TextView) contentView.findViewById(R.id.btnOK);
        // The window starts non-focusable and is made focusable and outside-touchable right after;
        // the transparent background drawable lets outside touches dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismissal also happens from the OK button, so onDismiss reaches the caller before
        // onSubmit does.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        reasonViews[0] = (CheckedTextView) contentView.findViewById(R.id.reason1);
        reasonViews[1] = (CheckedTextView) contentView.findViewById(R.id.reason2);
        reasonViews[2] = (CheckedTextView) contentView.findViewById(R.id.reason3);
        reasonViews[3] = (CheckedTextView) contentView.findViewById(R.id.reason4);
        reasonViews[4] = (CheckedTextView) contentView.findViewById(R.id.reason5);
        reasonViews[5] = (CheckedTextView) contentView.findViewById(R.id.reason6);
        lastLine = (LinearLayout) contentView.findViewById(R.id.last_line);
        secondLine = (LinearLayout) contentView.findViewById(R.id.second_line);
        firstLine = (LinearLayout) contentView.findViewById(R.id.first_line);
        // The forbid-source label, when present, takes the first slot and maps to code 6.
        if (!TextUtils.isEmpty(forbidSource)) {
            String forbidLabel = context.getString(R.string.ydsdk_ad_forbid_src)
                    + forbidSource;
            reasonTexts.add(forbidLabel);
            reasonCodes.put(forbidLabel, 6);
        }
        reasonTexts.add(context.getString(R.string.ydsdk_ad_dislike_frequency));
        reasonTexts.add(context.getString(R.string.ydsdk_ad_dislike_poor_quality));
        reasonTexts.add(context.getString(R.string.ydsdk_ad_dislike_seen));
        reasonTexts.add(context.getString(R.string.ydsdk_ad_dislike_irrelevance));
        // The plain dislike label gets code 1 here but is not added to the list; code 1 instead
        // heads every submitted code list.
        reasonCodes.put(context.getString(R.string.ydsdk_ad_dislike), 1);
        reasonCodes.put(context.getString(R.string.ydsdk_ad_dislike_frequency), 2);
        reasonCodes.put(context.getString(R.string.ydsdk_ad_dislike_poor_quality), 3);
        reasonCodes.put(context.getString(R.string.ydsdk_ad_dislike_seen), 4);
        reasonCodes.put(context.getString(R.string.ydsdk_ad_dislike_irrelevance), 5);
        if (reasons != null && reasons.size() > 0) {
            for (int i = 0; i < reasons.size(); i++) {
                // The size check runs before each add, so the list can reach seven entries before
                // breaking; the trim further down cuts it back to six. With a forbid label one
                // caller reason fits, without it two.
                if (reasonTexts.size() > 6) {
                    break;
                }
                reasonTexts.add(reasons.get(i));
            }
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, so onDismiss runs before the result
                // callbacks below.
                popupWindow.dismiss();
                List<String> selectedReason = new ArrayList<>();
                // Local list shadowing the static map of the same name; it starts with 1 on every
                // submit. Example without a forbid label: checking only the second entry (poor
                // quality) yields "[1, 3]".
                List<Object> reasonCodes = new ArrayList<>();
                reasonCodes.add(1);
                for (int i = 0; i < 6 && i < reasonTexts.size(); i++) {
                    if (reasonChecked[i]) {
                        selectedReason.add(reasonTexts.get(i));
                        // The class-qualified name reaches the static map past the shadowing
                        // local.
                        reasonCodes.add(DislikePopup.reasonCodes.get(reasonTexts.get(i)));
                    }
                }
                // An empty selection is sent as the literal "[]" rather than an empty JSON array
                // object.
                String reasonResult = "[]";
                if (selectedReason != null && selectedReason.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (String reason : selectedReason) {
                        jsonArray.put(reason);
                    }
                    reasonResult = jsonArray.toString();
                }
                // onReasonsSelected reports whether at least one reason was checked, and it runs
                // before onSubmit.
                if (selectedReason != null && callback != null) {
                    if (selectedReason.size() == 0) {
                        // Like onSubmit, this call is skipped when callback is null.
                        callback.onReasonsSelected(false);
                    } else {
                        callback.onReasonsSelected(true);
                    }
                }
                if (callback != null) {
                    callback.onSubmit(reasonResult, reasonCodes.toString());
                }
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the clicked view id to its slot; ids outside reason1 to reason6 are
                // ignored.
                int idx = -1;
                int id = v.getId();
                if (id == R.id.reason1) {
                    idx = 0;
                } else if (id == R.id.reason2) {
                    idx = 1;
                } else if (id == R.id.reason3) {
                    idx = 2;
                } else if (id == R.id.reason4) {
                    idx = 3;
                } else if (id == R.id.reason5) {
                    idx = 4;
                } else if (id == R.id.reason6) {
                    idx = 5;
                } else {
                    return;
                }
                boolean old = reasonViews[idx].isChecked();
                reasonViews[idx].setChecked(!old);
                // The view and the static array are toggled together so a later show() for the
                // same source restores this state.
                reasonChecked[idx] = !old;
                updateOkButtonColor(context);
            }
        };
        // The OK listener reads reasonTexts only when clicked, so it sees this trimmed list.
        if (reasonTexts.size() > 6) {
            reasonTexts = reasonTexts.subList(0, 6);
        }
        int idx = 0;
        for (String reason : reasonTexts) {
            reasonViews[idx].setText(reason);
            reasonViews[idx].setOnClickListener(clickListener);
            idx++;
        }
        // idx is now the number of labels shown; each case hides lines that hold no reason and
        // makes the empty slot in a half-filled line INVISIBLE so its partner keeps its width.
        switch (idx) {
            case 0:
                firstLine.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
                break;
            case 1:
                reasonViews[1].setVisibility(View.INVISIBLE);
                secondLine.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
                break;
            case 2:
                secondLine.setVisibility(View.GONE);
                lastLine.setVisibility(View.GONE);
                break;
            case 3:
                lastLine.setVisibility(View.GONE);
                reasonViews[3].setVisibility(View.INVISIBLE);
                break;
            case 4:
                lastLine.setVisibility(View.GONE);
                break;
            case 5:
                reasonViews[5].setVisibility(View.INVISIBLE);
            default:
                break;
        }
        // Restores the saved checks after the text and visibility setup; slots reset at the top
        // come back unchecked.
        for (int i = 0; i < 6; i++) {
            reasonViews[i].setChecked(reasonChecked[i]);
        }
        updateOkButtonColor(context);
        // Distance in pixels from the trigger's left edge to the screen's right edge, minus 35 dp.
        // Example at density 2, width 1080, x 900: 1080 − 900 − 30 − 40 = 110, then the triangle
        // offset is 110 − 22 = 88.
        final float referenceWidth = ScreenUtils.getScreenWidth(AppContext.getContext()) - location[0] - 15.0f * density - 20.0f * density;
        final float triangleRightOffset = referenceWidth - 11.0f * density;
        float eliminatedTriangleRightOffset = triangleRightOffset;
        if (firstLine.getVisibility() == View.GONE) {
            // With the first line hidden the offset grows back by 11 dp; in the example above 88
            // becomes 110.
            eliminatedTriangleRightOffset += 11.0f * density;
        }
        if (popupDirection == 0) {
            topHintView.setVisibility(View.GONE);
            bottomHintView.setPadding(0, 0, (int) eliminatedTriangleRightOffset, 0);
        } else {
            bottomHintView.setVisibility(View.GONE);
            topHintView.setPadding(0, 0, (int) eliminatedTriangleRightOffset, 0);
        }
        float offset = 0;
        if (popupDirection == 0) {
            float extraOffsetUp = 0;
            // Opening above starts at −118 −39 −40 = −197 dp and moves back down 40 dp for each
            // hidden lower line and 44 dp if the first line is hidden. Example: four reasons hide
            // only the last line, giving −157 dp, or −314 px at density 2.
            extraOffsetUp += -118.0f * density;
            extraOffsetUp += -39.0f * density;
            if (lastLine.getVisibility() == View.GONE) {
                extraOffsetUp += 40.0f * density;
            }
            if (secondLine.getVisibility() == View.GONE) {
                extraOffsetUp += 40.0f * density;
            }
            if (firstLine.getVisibility() == View.GONE) {
                extraOffsetUp += 44.0f * density;
            }
            offset += extraOffsetUp;
            offset += -40.0f * density;
        } else {
            offset += 22.0f * density;
        }
        if (popupDirection == 0) {
            // The threshold 100 is compared with the pixel offset, not scaled by density, so it
            // picks the left- or right-anchored zoom animation.
            if (eliminatedTriangleRightOffset > 100) {
                popupWindow.setAnimationStyle(R.style.ydsdk_ad_fb_popup_zoom_in_out_down_left);
            } else {
                popupWindow.setAnimationStyle(R.style.ydsdk_ad_fb_popup_zoom_in_out_down_right);
            }
        } else {
            if (eliminatedTriangleRightOffset > 100) {
                popupWindow.setAnimationStyle(R.style.ydsdk_ad_fb_popup_zoom_in_out_up_left);
            } else {
                popupWindow.setAnimationStyle(R.style.ydsdk_ad_fb_popup_zoom_in_out_up_right);
            }
        }
        // Centered horizontally at x 0; y is the trigger's top plus the offset, so a negative
        // offset lifts the popup above it.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + (int) offset);
        FeedbackCallback feedbackCallback = AdManager.getInstance().getFeedbackCallback();
        if (feedbackCallback != null) {
            feedbackCallback.onShown(context);
        }
        return null;
    }

    /**
     * Shows the theme's feedback color on the OK button while any slot is checked, and grey
     * otherwise.
     */
    private static void updateOkButtonColor(Context context) {
        boolean anyChecked = false;
        for (int i = 0; i < 6; i++) {
            if (reasonChecked[i]) {
                anyChecked = true;
                break;
            }
        }
        final TypedArray typedArray;
        // If the theme array can't be obtained, the method returns and leaves the button's current
        // color unchanged.
        try {
            typedArray = AppContext.getContext().getResources().obtainTypedArray(ThemeManager.getTheme());
            if (typedArray == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        int textColorDefault = context.getResources().getColor(R.color.ydsdk_skin_primary_red);
        int textColor = typedArray.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_commontxt_color, textColorDefault);
        // The theme color is read before recycling the array, since a recycled TypedArray can't be
        // read again.
        typedArray.recycle();
        if (anyChecked) {
            okButton.setTextColor(textColor);
        } else {
            okButton.setTextColor(context.getResources().getColor(R.color.ydsdk_text_grey));
        }
    }

    public interface DislikeCallback {
        void onSubmit(String jsonStr, String reasonCode);

        void onDismiss();

        void onReasonsSelected(boolean valid);
    }
}
