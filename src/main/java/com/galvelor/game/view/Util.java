/*
 * Static helpers that turn marker strings into styled text or image-tag HTML, swap inflated
 * layouts into containers, do small bound arithmetic, open assets and URL images, build prompts
 * and dialogs, query network and device state, and report analytics events. Class initialization
 * captures MyActivity.getInstance(), its AssetManager and a Handler on the initializing thread,
 * and inflation, animation loading and asset opening all go through these. buildImageText feeds
 * HTML from buildImageNumber or buildPercentImages to Html.fromHtml with one shared image getter.
 * reportEvent turns GameSave and GameData figures into a key/value map per event id, and
 * reportInitialStats sends a fixed batch of them.
 */
package com.galvelor.game.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.city.GameAudio;
import com.galvelor.core.BoardListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.ByteListener;
import com.galvelor.footBall.R;
import com.galvelor.menu.PromptDialog;
import com.galvelor.resource.MathUtil;
import com.galvelor.resource.ResourceUtil;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    /**
     * Set by buildColoredText: 0 leaves the size alone, 1 enlarges and 2 shrinks the whole text by
     * 10.
     */
    private static byte spanMode;
    /**
     * Color records from the latest buildColoredText call, each {start, color index, end} in the
     * marker-free text; cleared and rebuilt on every call.
     */
    private static Integer[][] spans;
    /**
     * Created during class initialization, so it binds to the Looper of whichever thread first
     * touches Util, and that thread needs a Looper.
     */
    public static Handler handler = new Handler();
    public static MyActivity activity;
    public static AssetManager assets;

    static {
        // Runs after handler is created; inflateIntoLayout, loadAnimation, openAsset and
        // handleBackKey all depend on this activity and its assets being available at class load.
        activity = MyActivity.getInstance();
        assets = activity.getAssets();
    }

    /**
     * Shared by every Html.fromHtml call in buildImageText to resolve the img src names built
     * below.
     */
    private static Html.ImageGetter imageGetter = new HtmlImageGetter();
    /**
     * Indexed by the digit after '#' in buildColoredText, so only digits 0 to 3 are valid there.
     */
    private static int[] spanColors = new int[]{
        Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW
    };

    private Util() {
        super();
    }

    /**
     * Parses one character as a decimal digit; any non-digit such as 'a' or '-' throws
     * NumberFormatException.
     */
    public static byte parseDigit(char c) {
        return Byte.parseByte("" + c);
    }

    /**
     * Wraps the bitmap and sets bounds to its pixel size so it can be drawn or embedded without
     * further sizing; a null bitmap fails in getWidth and yields null after printing the error.
     */
    public static Drawable toDrawable(Bitmap bitmap) {
        Drawable drawable;
        try {
            drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        catch(Exception e) {
            drawable = null;
            System.out.println(" Util getDrawableImgByUrl==" + e);
            return drawable;
        }

        return drawable;
    }

    /**
     * "#n" (n a digit) starts a segment colored with spanColors[n], the next "#" ends it.
     * A trailing "&" enlarges, a trailing "@" shrinks the whole text by 10.
     */
    public static SpannableStringBuilder buildColoredText(String text, float fontSize) {
        SpannableStringBuilder ssb = null;
        int initFontSize = 0;
        Util.spans = null;
        // Collects one {start, colorIndex, end} record per '#n…#' pair, found left to right as the
        // markers are stripped.
        Vector positions = new Vector();
        // Each pass strips one pair of markers; the only exit is the break taken once no '#'
        // remains.
        while(true) {
            int index1 = text.indexOf("#");
            if(index1 == -1) {
                Util.spans = new Integer[positions.size()][3];
                int i = 0;
                while(i < Util.spans.length) {
                    Util.spans[i] = (Integer[]) positions.elementAt(i);
                    ++i;
                }

                // Only presence is tested but the last character is cut, so '&' or '@' must be the
                // final character, or a different character is dropped.
                int enlargeIndex = text.indexOf("&");
                if(enlargeIndex != -1) {
                    Util.spanMode = 1;
                    text = text.substring(0, text.length() - 1);
                } else {
                    int shrinkIndex = text.indexOf("@");
                    if(shrinkIndex != -1) {
                        Util.spanMode = 2;
                        text = text.substring(0, text.length() - 1);
                    } else {
                        Util.spanMode = 0;
                    }
                }

                ssb = new SpannableStringBuilder(text);
                initFontSize = (int)fontSize;
                // Flag 34 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so spans grow with text inserted at
                // either edge. With fontSize 20, mode 1 applies size 30 and mode 2 applies size 10
                // to the whole string.
                switch(Util.spanMode) {
                    case 1: {
                        ssb.setSpan(new AbsoluteSizeSpan(initFontSize + 10), 0, text.length(), 34);
                        break;
                    }
                    case 2: {
                        ssb.setSpan(new AbsoluteSizeSpan(initFontSize - 10), 0, text.length(), 34);
                        break;
                    }
                }

                // Record positions were taken before the trailing size marker was cut, which is
                // harmless because that marker sits after every colored segment.
                if(Util.spans != null) {
                    int i2 = 0;
                    while(i2 < Util.spans.length) {
                        int start = Util.spans[i2][0];
                        int index2 = Util.spans[i2][1];
                        int end = Util.spans[i2][2];
                        ssb.setSpan(new ForegroundColorSpan(Util.spanColors[index2]), start, end, 34);
                        ++i2;
                    }
                }
                break;
            }

            // start is where '#' stood; end is the index of the closing '#' once '#n' is gone,
            // which equals the segment end after both markers are removed. If removeFirst drops
            // the first match, "a#1bc#d" gives {1, 1, 3} and text "abcd", so "bc" becomes
            // Color.BLUE. A '#' needs a digit after it or substring/parseInt throws, and with no
            // closing '#' end is -1, which setSpan rejects.
            Integer[] stu_color_position = new Integer[]{
                index1,
                Integer.parseInt(text.substring(index1 + 1, index1 + 2)),
                ResourceUtil.removeFirst(text, "#" + Integer.parseInt(text.substring(index1 + 1, index1 + 2))).indexOf("#")
            };
            text = ResourceUtil.removeFirst(ResourceUtil.removeFirst(text, "#" + Integer.parseInt(text.substring(index1 + 1, index1 + 2))), "#");
            positions.addElement(stu_color_position);
        }

        return ssb;
    }

    /**
     * Inflates targetLayoutId without a parent, so its root's layout_* attributes are ignored,
     * then makes it the only child of the RelativeLayout srcLayoutId in Util.activity; returns the
     * inflated view.
     */
    public static View inflateIntoLayout(int srcLayoutId, int targetLayoutId) {
        View view = Util.activity.getLayoutInflater().inflate(targetLayoutId, null);
        ((RelativeLayout)Util.activity.findViewById(srcLayoutId)).removeAllViews();
        ((RelativeLayout)Util.activity.findViewById(srcLayoutId)).addView(view);
        return view;
    }

    /**
     * Same replacement for any ViewGroup in the given activity, but returns the container rather
     * than the new child.
     */
    public static ViewGroup inflateIntoContainer(Activity context, int container, int layout) {
        ViewGroup holder = (ViewGroup)context.findViewById(container);
        holder.removeAllViews();
        holder.addView(Util.inflateView(context, layout));
        return holder;
    }

    /**
     * Loads against Util.activity, so every AnimationPresets field shares that context.
     */
    public static Animation loadAnimation(int anim) {
        return AnimationUtils.loadAnimation(Util.activity, anim);
    }

    /**
     * The returned dialog is already showing; buttonFlag and the listener go to PromptDialog
     * unchanged.
     */
    public static PromptDialog showPrompt(MyActivity activity, BoardListener screen, byte buttonFlag, String text, ByteListener booleanListener) {
        PromptDialog dialog = new PromptDialog(activity, screen, buttonFlag, booleanListener);
        dialog.setText(text);
        dialog.show();
        return dialog;
    }

    /**
     * Creates a banner for the given activity and starts loading at once with an empty request;
     * the listener is attached only when non-null, and before loadAd is called.
     */
    public static AdView createBannerAd(MyActivity activity, AdListener listener) {
        AdView adView = new AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest adRequest = new AdRequest();
        if (listener != null) {
            adView.setAdListener(listener);
        }
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * txtType picks the image layout: 0 repeats prefix.png value1 times, 1 shows value1's digits,
     * 2 to 4 join value1 and value2 with a slash, colon or point image, 5 adds a percent image
     * after value1's digits; any other type returns null. Type 2 with prefix "n", 12 and 5 gives
     * n1, n2, nslash, n5.
     */
    public static CharSequence buildImageText(byte txtType, String prefix, int value1, int value2) {
        Spanned result;
        switch(txtType) {
            case 0: {
                StringBuffer source = new StringBuffer();
                int i = 0;
                // A value1 of zero or less yields an empty string.
                while(i < value1) {
                    source.append("<img src=\'" + prefix + ".png\'/>");
                    ++i;
                }

                result = Html.fromHtml(source.toString(), Util.imageGetter, null);
                break;
            }
            case 1: {
                // Passing -1 as value2 makes buildImageNumber omit the second number.
                result = Html.fromHtml(Util.buildImageNumber(value1, -1, prefix, null), Util.imageGetter, null);
                break;
            }
            case 2: {
                result = Html.fromHtml(Util.buildImageNumber(value1, value2, prefix, "slash"), Util.imageGetter, null);
                break;
            }
            case 3: {
                result = Html.fromHtml(Util.buildImageNumber(value1, value2, prefix, "colon"), Util.imageGetter, null);
                break;
            }
            case 4: {
                result = Html.fromHtml(Util.buildImageNumber(value1, value2, prefix, "point"), Util.imageGetter, null);
                break;
            }
            case 5: {
                result = Html.fromHtml(Util.buildPercentImages(value1, prefix), Util.imageGetter, null);
                break;
            }
            default: {
                result = null;
                break;
            }
        }

        return result;
    }

    /**
     * Walks every interface and returns the first non-loopback address in enumeration order, IPv4
     * or IPv6 alike; returns null when none exists or listing throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<InetAddress> enIpAddress;
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while(true) {
                if(en.hasMoreElements()) {
                    enIpAddress = ((NetworkInterface)en.nextElement()).getInetAddresses();
                }
                else { 
                    break;
                }
                
                // continue only advances to the next address of the same interface.
                while(enIpAddress.hasMoreElements()) {
                    InetAddress ip = enIpAddress.nextElement();
                    if(ip.isLoopbackAddress()) {
                        continue;
                    }
                    else {

                        return ip.getHostAddress();
                    }
                    
                }

            }

            
        }
        catch(SocketException e) {
            Log.e("WifiPreference IpAddress", e.toString());
        }

        return null;
    }

    /**
     * Emits one image per decimal digit of each non-negative value, with the separator image
     * between them; a negative value omits that number, so 7, -1, "p", null gives only p7.png.
     */
    private static String buildImageNumber(int value1, int value2, String pathPrefix, String specChar) {
        int i;
        StringBuffer buffer = new StringBuffer();
        if(value1 >= 0) {
            String tempStr = String.valueOf(value1);
            i = 0;
            while(i < tempStr.length()) {
                buffer.append("<img src=\'" + pathPrefix + tempStr.charAt(i) + ".png\'/>");
                ++i;
            }
        }

        if(specChar != null) {
            buffer.append("<img src=\'" + pathPrefix + specChar + ".png\'/>");
        }

        if(value2 >= 0) {
            String s = String.valueOf(value2);
            for(i = 0; i < s.length(); ++i) {
                buffer.append("<img src=\'" + pathPrefix + s.charAt(i) + ".png\'/>");
            }
        }

        return buffer.toString().trim();
    }

    /**
     * Has no sign check: -5 yields images for '-' and '5' before the percent image. 75 with prefix
     * "p" gives p7, p5, ppercent.
     */
    private static String buildPercentImages(int value, String imageNamePrefix) {
        StringBuffer stringBuffer = new StringBuffer();
        String s = String.valueOf(value);
        int i = 0;
        while(i < s.length()) {
            stringBuffer.append("<img src=\'" + imageNamePrefix + s.charAt(i) + ".png\'/>");
            ++i;
        }

        stringBuffer.append("<img src=\'" + imageNamePrefix + "percent" + ".png\'/>");
        return stringBuffer.toString();
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info, which needs the ACCESS_WIFI_STATE
     * permission.
     */
    public static String getMacAddress(Context context) {
        return ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    public static String getString(Context context, int res_id) {
        return context.getResources().getString(res_id);
    }

    /**
     * Builds a key/value map for the event id from GameSave and GameData figures and passes it,
     * with context and id, to com.umeng.a.g.a. The three ratios are computed before any id is
     * checked and all divide by GameSave.stats[3], so a zero there throws ArithmeticException for
     * every event.
     */
    public static void reportEvent(Context context, String id, int typeMark, int para) {
        Map map = new HashMap();
        int total = GameSave.stats[3];
        int ratio1 = GameSave.stats[13] * 100 / total;
        int ratio2 = (total - GameSave.seed) * 100 / total;
        int ratio3 = GameSave.seed * 100 / total;
        // Counter 1 plus one, sent as the current battle id by several events.
        int fightCount = GameSave.getCounter(1) + 1;
        if(!id.equals("um_ft_buy_person")) {
            if(id.equals("um_ft_buy_money")) {
                map.put("\ufffd\ufffd\u01ee", new StringBuilder().append(GameData.payGoodsInfo[typeMark][2]).append("W").toString());
                // payGoodsInfo[typeMark][1] is truncated to int first, so 4 becomes "4.99$".
                map.put("\ufffd\ufffd\ufffd", ((int)GameData.payGoodsInfo[typeMark][1]) + ".99$");
                map.put("\ufffd\u063f\ufffdID", new StringBuilder().append(fightCount).toString());
            }
            else if(id.equals("um_ft_buy_property")) {
                map.put("\ufffd\ufffd\ufffd\ufffd", GameConstants.attributeNames[typeMark]);
                map.put("\ufffd\u063f\ufffdID", new StringBuilder().append(fightCount).toString());
            }
            else if(id.equals("um_ft_battle_id")) {
                map.put("\ufffd\u063f\ufffdID", new StringBuilder().append(fightCount).toString());
            }
            else if(id.equals("um_ft_have_money")) {
                // Ranged values pass through MathUtil.formatRange with a suffix, amounts in
                // thousands using "k": a total of 25400 is passed as 25. A null result returns
                // early and nothing is reported.
                String value = MathUtil.formatRange(GameData.umengInfo[1], total / 1000, "k", GameSave.tables[1]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\u01ee\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new StringBuilder().append(value).toString());
            }
            else if(id.equals("um_ft_cost_money")) {
                String value = MathUtil.formatRange(GameData.umengInfo[2], GameSave.stats[typeMark] / 1000, "k", GameSave.tables[2]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\u01ee\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", value);
            }
            else if(id.equals("um_ft_level_distribution")) {
                String value = MathUtil.formatRange(GameData.umengInfo[4], GameSave.maxPlayerLevel(), "", GameSave.tables[4]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\u023c\ufffd\ufffd\u05b2\ufffd", value);
            }
            else if(id.equals("um_ft_battle_distribution")) {
                String value = MathUtil.formatRange(GameData.umengInfo[0], fightCount, "", GameSave.tables[0]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\u063f\ufffd\ufffd\u05b2\ufffd", value);
            }
            else if(id.equals("um_ft_surplus_money")) {
                String value = MathUtil.formatRange(GameData.umengInfo[3], GameSave.getPoints() / 1000, "k", GameSave.tables[3]);
                if(value == null) {
                    return;
                }

                map.put("\u02a3\ufffd\ufffd\ufffd\u01ee", value);
            }
            else if(id.equals("um_ft_cost_money_ratio")) {
                // ratio1 is stats[13] as a whole percent of the total: 300 of 1200 gives 25.
                String value = MathUtil.formatRange(GameData.umengInfo[17], ratio1, "", GameSave.tables[17]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\u013d\ufffd\u01ee\ufffd\ufffd\ufffd\ufffd", value);
            }
            else if(id.equals("um_ft_buy_money_num")) {
                String value = MathUtil.formatRange(GameData.umengInfo[6], GameSave.seed / 1000, "k", GameSave.tables[6]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\u01ee\ufffd\ufffd\ufffd\ufffd", value);
            }
            else if(id.equals("um_ft_buy_money_ratio")) {
                // ratio3 and ratio2 split the total into seed and the rest; integer division means
                // the two can sum to less than 100.
                String value = MathUtil.formatRange(GameData.umengInfo[8], ratio3, "", GameSave.tables[8]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\u01ee\ufffd\ufffd\ufffd\ufffd", value);
            }
            else if(id.equals("um_ft_other_money_num")) {
                String value = MathUtil.formatRange(GameData.umengInfo[7], (total - GameSave.seed) / 1000, "k", GameSave.tables[7]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\u01ee", value);
            }
            else if(id.equals("um_ft_other_money_ratio")) {
                String value = MathUtil.formatRange(GameData.umengInfo[9], ratio2, "", GameSave.tables[9]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\u01ee\ufffd\ufffd\ufffd\ufffd", value);
            }
            else if(id.equals("um_ft_pay_state")) {
                map.put("\ufffd\ufffd\ufffd\ufffd\u05f4\u032c", GameConstants.buyTexts[para]);
            }
            else if(id.equals("um_ft_income")) {
                String value = MathUtil.formatRange(GameData.umengInfo[5], GameSave.speed, "$", GameSave.tables[5]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", value);
            }
            else if(id.equals(GameConstants.levelKeys[typeMark])) {
                String value = MathUtil.formatRange(GameData.umengInfo[GameConstants.sequence[typeMark]], GameSave.counts[typeMark] / 1000, "k", GameSave.tables[GameConstants.sequence[typeMark]]);
                if(value == null) {
                    return;
                }

                map.put("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0477\u05b2\ufffd", value);
            }
            else if(id.equals("um_ft_tapjoy_money")) {
                // Unlike the other ranged events, a null range here only drops the second key; the
                // event is still sent.
                map.put("Tapjoy\u00b7\ufffd\ufffd", GameConstants.eventNames[typeMark]);
                String value = MathUtil.formatRange(GameData.umengInfo[18], para / 1000, "k", GameSave.tables[18]);
                if(value != null) {
                    map.put("\ufffd\ufffd\u00f5\ufffd\u01ee\ufffd\ufffd\u05b2\ufffd", new StringBuilder().append(value).toString());
                }
            }
        }
        else {
            // um_ft_buy_person: typeMark selects the player name and para is sent as text.
            map.put("\ufffd\ufffd\u0531", GameConstants.playerNames[typeMark]);
            map.put("\ufffd\ufffd\ufffd", new StringBuilder().append(para).toString());
            map.put("\ufffd\u063f\ufffdID", new StringBuilder().append(fightCount).toString());
        }

        // Reached for every id that did not return early, including unknown ids, which send an
        // empty map.
        com.umeng.a.g.a(context, id, map);
    }

    /**
     * Skips null drawables and ones already running; otherwise calls run().
     */
    public static void runAnimation(AnimationDrawable drawable) {
        if(drawable != null && !drawable.isRunning()) {
            drawable.run();
        }
    }

    /**
     * Shows one prompt per unlockable achievement, querying the next index after each. The loop
     * ends only once GameSave.findUnlockable returns -1, so something between calls must change
     * its result. The message uses the "#2…#" markup that buildColoredText colors with
     * spanColors[2].
     */
    public static void showAchievements(MyActivity activity, BoardListener screen, ByteListener booleanListener) {
        int unlockIndex = GameSave.findUnlockable();
        while(unlockIndex != -1) {
            String message = activity.getString(R.string.getAcheve) + " #2" + GameData.achievementTexts[unlockIndex][0] + "#" + "\n" + activity.getString(R.string.get) + activity.getString(R.string.yuan) + GameData.achieveInfo[unlockIndex][2];
            Util.showPrompt (activity, screen, (byte)26, message, booleanListener);
            unlockIndex = GameSave.findUnlockable();
        }
    }

    /**
     * True as soon as any network from getAllNetworkInfo is CONNECTED; false when the service or
     * the list is missing.
     */
    public static boolean isNetworkConnected(Activity context) {
        boolean flag = false;
        ConnectivityManager conMgr = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr != null) {
            NetworkInfo[] info = conMgr.getAllNetworkInfo ();
            if(info != null) {
                int position = 0;
                while(position < info.length) {
                    if(info[position].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }

                    ++position;
                }
            }
        }

        return flag;
    }

    /**
     * http and https URIs open with ACTION_VIEW, tel: URIs with ACTION_DIAL, and anything else
     * throws. Every failure, including no activity to handle the intent, is rethrown unchecked
     * through sneakyThrow, so the method either returns true or throws.
     */
    public static boolean launchUri(Context context, String s) {
        boolean result = true;
        try {
            if(s.startsWith("http://") || s.startsWith("https://")) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
            }
            else if(s.startsWith("tel:")) {
                context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(s)));
            }
            else {
                throw new Exception(s);
            }
        }
        catch(Throwable t) {
            // The throw keyword satisfies the compiler's flow check; sneakyThrow itself throws
            // before it could return.
            throw Util.<RuntimeException>sneakyThrow(t);
        }

        return result;
    }

    /**
     * Returns left, top, right, bottom in the parent's coordinates, or null for a null view.
     */
    public static int[] getViewBounds(View v) {
        int[] bounds;
        if(v == null) {
            bounds = null;
        }
        else {
            bounds = new int[]{v.getLeft(), v.getTop(), v.getRight(), v.getBottom()};
        }

        return bounds;
    }

    /**
     * Expects {"apps":[{"id":"12"}, …]}: malformed JSON or a missing key returns null, while a
     * non-numeric id throws NumberFormatException.
     */
    public static int[] parseAppIds(String data) {
        int[] ids;
        try {
            JSONArray apps = new JSONObject(data).getJSONArray("apps");
            ids = new int[apps.length()];
            int index = 0;
            while(index < ids.length) {
                ids[index] = Integer.parseInt(((JSONObject)apps.opt(index)).getString("id"));
                ++index;
            }
        }
        catch(JSONException e) {
            ids = null;
        }

        return ids;
    }

    /**
     * Subtraction binds tighter than >>, so each axis adds half its span: {10, 20, 31, 40} gives
     * {20, 30}.
     */
    public static int[] centerOf(int[] bound) {
        int l = bound[0] + (bound[2] - bound[0] >> 1);
        int t = bound[1] + (bound[3] - bound[1] >> 1);
        return new int[]{l, t};
    }

    /**
     * Shifts a relative rect by baseBound's left and top: base {100, 50, …} with offset {1, 2, 3,
     * 4} gives {101, 52, 103, 54}. offset needs four entries and baseBound two; offset is copied,
     * not changed.
     */
    public static int[] offsetRect(int[] baseBound, int[] offset) {
        int[] rect = new int[4];
        int index = 0;
        while(index < rect.length) {
            rect[index] = offset[index];
            ++index;
        }

        rect[0] += baseBound[0];
        rect[1] += baseBound[1];
        rect[2] += baseBound[0];
        rect[3] += baseBound[1];
        return rect;
    }

    /**
     * Both size ratios reduce to 1, so the matrix scales x by -1 and y by 1, flipping the image
     * horizontally; the zero rotation adds nothing, and filtering is on.
     */
    public static Bitmap mirrorBitmap(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float)width) / ((float)width) * -1f, ((float)height) / ((float)height) * 1f);
        matrix.postRotate(0f);
        return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
    }

    /**
     * Inflates without a parent, so the root's layout_* attributes are not applied until the view
     * is added somewhere.
     */
    public static View inflateView(Context context, int id) {
        return LayoutInflater.from(context).inflate(id, null);
    }

    /**
     * AssetManager paths are relative, so a leading '/' (char 47) is dropped: "/img/a.png" opens
     * "img/a.png". Any failure prints and returns null; the caller owns and must close the stream.
     */
    public static InputStream openAsset(String path) {
        InputStream stream = null;
        try {
             if(path.indexOf(47) == 0) {
                path = path.substring(1, path.length());
             }

            stream = Util.assets.open(path);
            if(stream == null) {
                System.out.println("getResourceAsStream is null");
            }
        }
        catch(Exception e) {
            System.out.println("am is not open  " + path);
        }

         return stream;
    }

    /**
     * Sends seven events in order. Only the cost_money call's typeMark, 13, is read, as the index
     * into GameSave.stats; the other typeMarks and every para go unused by their branches.
     */
    public static void reportInitialStats(Context activity) {
        Util.reportEvent(activity, "um_ft_battle_id", 4, 0);
        Util.reportEvent(activity, "um_ft_have_money", 3, 0);
        Util.reportEvent(activity, "um_ft_cost_money", 13, 0);
        Util.reportEvent(activity, "um_ft_level_distribution", 0, 0);
        Util.reportEvent(activity, "um_ft_battle_distribution", 0, 0);
        Util.reportEvent(activity, "um_ft_surplus_money", 0, 0);
        Util.reportEvent(activity, "um_ft_other_money_num", 0, 0);
    }

    public static void reportUmeng(Context activity, String evtName) {
        com.umeng.a.g.a(activity, evtName);
    }

    /**
     * Back marks GameSave.saved and shows the activity's notice dialog; volume keys reapply the
     * stored music and effect volumes through GameAudio. Every key then prints memory figures in
     * KB, and the method always returns false.
     */
    public static boolean handleBackKey(int keyCode) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                GameSave.saved = true;
                Util.activity.noticeDialog.show();
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: 
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                GameAudio.setMusicVolume(GameAudio.getMusicVolume());
                GameAudio.setSoundVolume(GameAudio.getEffectVolume());
                break;
            }
        }

        long totalMemory = Runtime.getRuntime().totalMemory() / 1024;
        long freeMemory = Runtime.getRuntime().freeMemory() / 1024;
        long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        System.out.println("\ufffd\ufffd\ufffd\u06b4\u68fa" + totalMemory + " \u02a3\ufffd\ufffd\ufffd\u06b4\u68fa" + freeMemory + "  \ufffd\ufffd\ufffd\ufffd\u06b4\u68fa" + maxMemory + "  GV.isStop " + GameSave.saved);
        return false;
    }

    /**
     * Builds but does not show the dialog; positive, negative and key handling go to
     * ExitDialogClickListener, ConfirmDialogClickListener and DialogKeyListener.
     */
    public static Dialog createExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.systemTip);
        builder.setMessage(R.string.be_sure_exit_app);
        builder.setPositiveButton(R.string.ok, new ExitDialogClickListener());
        builder.setNegativeButton(R.string.cancel, new ConfirmDialogClickListener());
        Dialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogKeyListener());
        return dialog;
    }

    /**
     * Same wrapping as toDrawable, but the bitmap comes from ImageLoader.load(url) on the calling
     * thread; any exception, including a null bitmap, gives null.
     */
    public static Drawable loadDrawableFromUrl(String url) {
        Drawable drawable;
        try {
            Bitmap map = javax.a.a.ImageLoader.load(url);
            drawable = new BitmapDrawable(map);
            drawable.setBounds(0, 0, map.getWidth(), map.getHeight());
        }
        catch(Exception e) {
            drawable = null;
            System.out.println(" Util getDrawableImgByUrl==" + e);
            return drawable;
        }

        return drawable;
    }

    /**
     * Returns TelephonyManager.getDeviceId(), which needs the READ_PHONE_STATE permission.
     */
    public static String getDeviceId2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
        return tm.getDeviceId();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so thrown passes through unchanged; callers let T infer as
        // RuntimeException and need no throws clause.
        throw (T) thrown;
    }

}
