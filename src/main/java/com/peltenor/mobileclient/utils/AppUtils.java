/*
 * Keeps the signed-in user's session as strings in one private preferences file, reached through
 * prefs(), getString and putString, beside stateless helpers for dates, input checks, masking,
 * images and views. Setters write with apply(), so the in-memory value changes at once and the
 * disk write follows in the background; getters give "" rather than null for a missing key.
 * hasLogin needs both the token and the user id, so sign-in must store both and removing either
 * one signs the user out.
 */
package com.peltenor.mobileclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltenor.mobileclient.MainApplication;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Helpers of the newer screens: the signed-in user's session (token, user id, names… saved at
 * sign-in in the app's preferences, so it outlives a restart until sign-out or an expired token
 * removes it), date formats, input checks and small conversions.
 */
public class AppUtils {

    /**
     * Name of the file holding every KEY_ value below; renaming it leaves values saved under the
     * old name unread, which signs users out.
     */
    private static final String PREFS = "app_user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_TAX_USER_ID = "tax_user_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_PHOTO_COUNT = "photo_count";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * Looked up on each call through the application context, so the helpers work without an
     * Activity; Android keeps one instance per file name, so all lookups share state.
     */
    private static SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        // A null value is stored as "", so a value set to null reads back the same as a removed or
        // never-set key.
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    private static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- session: "" when nothing is stored, never null

    public static String getUserToken() {
        return getString(KEY_TOKEN);
    }

    public static void setUserToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public static void removeToken() {
        remove(KEY_TOKEN);
    }

    public static String getUserId() {
        return getString(KEY_USER_ID);
    }

    public static void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public static void removeUserId() {
        remove(KEY_USER_ID);
    }

    /**
     * Signed in while a token and a user id are stored.
     */
    public static boolean hasLogin() {
        // TextUtils.isEmpty covers both the "" default and a stored empty value, e.g. a saved
        // token with a cleared user id gives false.
        return !TextUtils.isEmpty(getUserToken()) && !TextUtils.isEmpty(getUserId());
    }

    /**
     * The name the user signed in with (the phone number).
     */
    public static String getUserName() {
        return getString(KEY_USER_NAME);
    }

    public static void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public static String getNickname() {
        return getString(KEY_NICKNAME);
    }

    public static void setNickname(String nickname) {
        putString(KEY_NICKNAME, nickname);
    }

    public static void removeNickname() {
        remove(KEY_NICKNAME);
    }

    /**
     * The user id of the smart-finance (tax) account, saved when its sign-in is found.
     */
    public static String getTaxUserId() {
        return getString(KEY_TAX_USER_ID);
    }

    public static void setTaxUserId(String taxUserId) {
        putString(KEY_TAX_USER_ID, taxUserId);
    }

    /**
     * The WeChat access token fetched for the card package.
     */
    public static String getAccessToken() {
        return getString(KEY_ACCESS_TOKEN);
    }

    public static void setAccessToken(String accessToken) {
        putString(KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * How many times the photo screen has been opened (it explains itself the first times).
     */
    public static int getPhotoCount() {
        return prefs().getInt(KEY_PHOTO_COUNT, 0);
    }

    public static void setPhotoCount(int count) {
        prefs().edit().putInt(KEY_PHOTO_COUNT, count).apply();
    }

    /**
     * The push registration id of this install, sent as the device token.
     */
    public static String getDeviceToken() {
        return JPushInterface.getRegistrationID(MainApplication.getContext());
    }

    /**
     * An id of this device: the Android id, or, where there is none, one made once and kept.
     */
    public static String getUniqueId(Context context) {
        // ANDROID_ID is tried first on every call; only when the system returns nothing does the
        // stored id come into play.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = getString(KEY_UNIQUE_ID);
            if (TextUtils.isEmpty(id)) {
                // A random UUID without its dashes is 32 hexadecimal characters; saving it makes
                // later calls and restarts return the same value until the app's data is cleared.
                id = UUID.randomUUID().toString().replace("-", "");
                putString(KEY_UNIQUE_ID, id);
            }
        }
        return id;
    }

    /**
     * The app's version name ("" if the package cannot be read).
     */
    public static String getVerName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none, so it becomes "" like the
            // failure case.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---- dates

    /**
     * A time in milliseconds written in the given pattern, e.g. "yyyy-MM-dd"; an empty pattern
     * writes the date and time ("yyyy-MM-dd HH:mm:ss").
     */
    public static String timeStamp2Date(long millis, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // A new formatter per call, since SimpleDateFormat is not safe to share between threads;
        // it uses the device's time zone, so the same millis can print a different day elsewhere.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The date as shown on screen: "yyyy-MM-dd".
     */
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * The date as the server takes it: "yyyyMMdd".
     */
    public static String getTimeSrtring(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }

    /**
     * The month as the server takes it: "yyyyMM".
     */
    public static String getTimeSrtringYYMM(Date date) {
        return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(date);
    }

    public static String getTimeYY(Date date) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(date);
    }

    /**
     * The month with two digits, "01" to "12".
     */
    public static String getTimeMM(Date date) {
        return new SimpleDateFormat("MM", Locale.CHINA).format(date);
    }

    /**
     * The first day of the date's month, "yyyy-MM-dd".
     */
    public static String getTimeFirstDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return test8(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)).getFirst();
    }

    /**
     * The last day of the date's month, "yyyy-MM-dd".
     */
    public static String getTimeLastDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return test8(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)).getEnd();
    }

    /**
     * The first and last day ("yyyy-MM-dd") of a month; month counts from 0 as in Calendar.
     */
    public static FitstAndEnd test8(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the present time of day and any leftover fields, so the first day is
        // formatted from midnight with nothing of the current moment in it.
        calendar.clear();
        // Calendar is lenient by default, so a month of 12 rolls into January of the following
        // year instead of failing.
        calendar.set(year, month, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        FitstAndEnd fitstAndEnd = new FitstAndEnd();
        fitstAndEnd.setFirst(format.format(calendar.getTime()));
        // getActualMaximum gives the month's real length, 28 to 31, e.g. month 1 of a leap year
        // ends on day 29, so this second format gives the last day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        fitstAndEnd.setEnd(format.format(calendar.getTime()));
        return fitstAndEnd;
    }

    // ---- numbers and text

    /**
     * The value rounded half up to scale decimals, written with exactly that many ("12.30").
     */
    public static String roundByScale(double value, int scale) {
        // Going through Double.toString keeps the short decimal form: 2.675 becomes "2.675" and
        // rounds to "2.68" at scale 2, where new BigDecimal(2.675) would hold 2.67499… and give
        // "2.67". NaN or an infinity throws NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isTelPhoneNumber(String phone) {
        // The second digit must be 3 to 9, so "12345678901" fails; spaces, dashes or a country
        // prefix make the whole match fail.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * A telephone number as an invoice title carries it: a mobile number, or a fixed line with an
     * optional area code ("010-12345678", "0571 8888888", "88888888").
     */
    public static boolean IsTelephone(String phone) {
        // The fixed-line pattern takes an optional area code of 0 plus 2 or 3 digits with an
        // optional dash or space, then 7 or 8 digits and an optional dash-led extension of 1 to 6
        // digits, e.g. "010-12345678-123" passes.
        return phone != null && (isTelPhoneNumber(phone)
                || Pattern.matches("^(0\\d{2,3}[- ]?)?\\d{7,8}(-\\d{1,6})?$", phone));
    }

    public static boolean isEmail(String email) {
        // The domain needs at least one dot, so "a@localhost" fails; \w also admits digits and
        // underscores.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * True when the text is made of letters only (a tax number never is).
     */
    public static boolean isAllAlphabet(String text) {
        // Only ASCII letters count, so digits, spaces or accented letters give false, and so does
        // "".
        return text != null && text.length() > 0 && Pattern.matches("^[A-Za-z]+$", text);
    }

    /**
     * A phone number with its middle four digits hidden: "138****5678".
     */
    public static String getHidePhoneNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Always exactly four stars between the first three and last four characters; the 11-digit
        // "13812345678" gives "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String getReplacePhone(String phone) {
        return getHidePhoneNum(phone);
    }

    /**
     * A card or id number with all but its first and last four characters hidden.
     */
    public static String getHideBankCardNum(String number) {
        // Eight characters or fewer come back as they are, since nothing would remain between the
        // two kept ends.
        if (number == null || number.length() <= 8) {
            return number;
        }
        StringBuilder hidden = new StringBuilder(number.substring(0, 4));
        // One star per hidden character keeps the length: 16 digits give 4 digits, 8 stars, 4
        // digits.
        for (int i = 4; i < number.length() - 4; i++) {
            hidden.append('*');
        }
        return hidden.append(number.substring(number.length() - 4)).toString();
    }

    // ---- images

    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text; well-formed text that
        // is not an image makes decodeByteArray return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The bitmap as a JPEG, Base64 encoded.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any transparency; NO_WRAP keeps the text on one line, ready
        // for a JSON field.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A black on white QR code of the text, size pixels square; null if the text cannot be
     * encoded.
     */
    public static Bitmap createQRCode(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A one-module quiet zone instead of ZXing's wider default lets the code fill more of
            // the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // matrix.get takes column then row while pixels is row-major, so point x=2, y=1 of a
            // 3-pixel code lands at index 1*3+2 = 5; setPixels reads the array back with a stride
            // of size.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- views

    /**
     * Starts the 60 second wait after a code was sent: the button is disabled and shows the
     * seconds left through the string textRes, then gets its own text back.
     */
    public static void initPasscodeView(final TextView button, final Context context, final int textRes) {
        // Captured before the first tick overwrites the label, so onFinish can restore it.
        final CharSequence original = button.getText();
        button.setEnabled(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // textRes must hold one placeholder taking a string; integer division cuts the
                // millis to whole seconds, e.g. 59400 ms shows 59.
                button.setText(context.getString(textRes, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                button.setText(original);
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * Puts the focus into the field and opens the soft keyboard for it.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Making the field focusable in touch mode first lets requestFocus succeed, so the
        // keyboard opens for the field that now holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }
}
