/*
 * Serves as the shared base for the app's screens. On create it records the screen size in static
 * fields, registers with the application's activity list and sets up a process-wide image loader.
 * It also turns forum post text into display text: appendBracketCode maps bracket labels to
 * emoticon codes in contentBuilder, wrapBareUrls tags bare links, toHtmlLinks or toPlainText
 * convert or strip those tags, appendEmojiSpan builds image spans in emojiBuilder, and linkifyHtml
 * with attachLinkSpan adds clickable spans that open matching screens. Stop and restart hooks
 * store an expiry time and relaunch the app once it passes.
 */
package com.rentano.common;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentano.android.R;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.android.plate.ForumPostActivity;
import com.rentano.android.plate.PostThreadActivity;
import com.rentano.android.plate.XyzdBrowserActivity;
import com.rentano.data.ForumGroup;
import com.rentano.data.SubForum;
import com.rentano.data.UserInfo;
import com.rentano.frame.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends InstrumentedActivity {
    private ProgressDialog progressDialog = null;
    public static boolean inited = false;
    /**
     * Defaults until onCreate overwrites them with the display metrics of the most recently
     * created activity; static so any class can read them.
     */
    public static int screenWidth = 480;
    public static int screenHeight = 854;
    private String logTag = "BaseActivity";
    /**
     * When true, onCreate registers the activity with MyApplication; a subclass must set it false
     * before super.onCreate runs for that to take effect.
     */
    protected boolean lockCheckEnabled = true;
    private String overTimeKey = "appOverTime";
    /**
     * Added to the current time when the app goes to the background: 240 minutes is 14,400,000 ms,
     * and isExpired later compares against that stored moment.
     */
    private int overTimeMinutes = 240;
    private String linkUrl = "";
    /**
     * Position in the displayed text where attachLinkSpan starts looking for link text; reset to 0
     * by each linkifyHtml call.
     */
    private int searchOffset = 0;
    /**
     * Must be created by the caller before appendEmojiSpan runs, which only appends to it.
     */
    protected SpannableStringBuilder emojiBuilder;
    public static ImageLoader imageLoader = null;
    protected static List cachedList;
    /**
     * Working buffer for post text: appendBracketCode appends to it and wrapBareUrls edits it in
     * place; callers create it before either runs.
     */
    public StringBuilder contentBuilder;
    private ArrayList forumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any setContentView, which subclasses call after
        // super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        if (lockCheckEnabled)
        {
            MyApplication exitApp = MyApplication.getInstance();
            exitApp.addActivity(this);
        }
        // Runs after registration, so DisplaySize and the shared image loader are ready before a
        // subclass builds its layout.
        initDisplay();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        return super.onMenuItemSelected(featureId, item);
    }

    private void initDisplay()
    {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplaySize.width = currentDisplay.getWidth();
        DisplaySize.height = currentDisplay.getHeight();
        // On displays 1280 pixels or more high the two values are swapped, so a 720x1280 portrait
        // screen stores width 1280 and height 720.
        if (DisplaySize.height >= 1280)
        {
            DisplaySize.width = currentDisplay.getHeight();
            DisplaySize.height = currentDisplay.getWidth();
        }

        // The loader is a singleton: init runs only on the first call, with the default
        // configuration, and every later call, including from onConfigurationChanged, just reuses
        // it.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroyed activity clears both memory and disc caches of the shared loader, so
        // images in screens still open are fetched again.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public static void fillForumList(ArrayList list)
    {
        // AppConfig's section and category arrays are parallel by index, so sectionIds,
        // sectionDescriptions and the category id and name rows must line up.
        int size_I = AppConfig.sectionIds.length;

        for (int i = 0; i < size_I; i++)
        {
            ForumGroup c = new ForumGroup();
            c.setFid(AppConfig.sectionIds[i]);
            // The name is "0", the 1-based index and the first four description characters; index
            // 2 yields "03 " and those characters, index 9 yields "010 ", and a description
            // shorter than four characters throws StringIndexOutOfBoundsException.
            c.setName("0" + (i + 1) + " " + AppConfig.sectionDescriptions[i].substring(0, 4));

            int size_J = AppConfig.categoryGroupNames[i].length;
            ArrayList<SubForum> list_2 = new ArrayList<SubForum>();
            for (int j = 0; j < size_J; j++)
            {
                SubForum sub = new SubForum();
                sub.setFid(AppConfig.categoryGroupIds[i][j]);
                sub.setName(AppConfig.categoryGroupNames[i][j]);
                list_2.add(sub);
            }

            c.setSubForums(list_2);
            list.add(c);
        }
    }

    /** 弹出发帖面板,可选参数作为默认版块 */
    public void openPostThread(Context context, String sel_fid, String sel_title)
    {
        // The list is rebuilt on every call and travels whole in the intent as a Serializable
        // ArrayList extra under myforumLists.
        forumList = new ArrayList<ForumGroup>();
        fillForumList(forumList);

        Intent intent = new Intent(context, PostThreadActivity.class);
        // An empty sel_fid means no preselected board, so neither selpost extra is set; a null
        // sel_fid throws here.
        if (!sel_fid.equals(""))
        {
            intent.putExtra("selpost_fid", sel_fid);
            intent.putExtra("selpost_title", sel_title);
        }

        intent.putExtra("myforumLists", forumList);
        startActivity(intent);
        overridePendingTransition(R.anim.writer__enter, R.anim.writer__exit);
    }

    /**
     * 如果字符串中包含表情代码,则附加相应的表情ImageSpan
     *
     * @param context      程序环境
     * @param substring    字符串
     * @param leftoverStr2 原剩余字符串
     * @return 当前游标位置
     */
    public int appendEmojiSpan(Context context, String substring, String leftoverStr2) {
        // Looks for the first "{:" with a ":}" after it; text before the pair is appended to
        // emojiBuilder and the pair itself replaces leftoverStr2 for matching. Without a complete
        // pair, leftoverStr2 is matched as passed and 0 is returned.
        int position = substring.indexOf("{:");
        int idIndex = 0;
        int matchIndex = -1;
        int[] tempIds = null;
        String[] tempCodes = null;

        if (position >= 0 && substring.indexOf(":}", position) >= 0) {
            emojiBuilder.append(substring.substring(0, position));
            idIndex = substring.indexOf(":}", position);
            leftoverStr2 = substring.substring(position, idIndex + 2);
        }

        // Codes are compared ignoring case, and the first match picks the drawable at the same
        // index in emoticonIds, so the two arrays are parallel.
        for (int i = 0; i < Emoticons.emoticonCodes.length; i++)
        {

            if (leftoverStr2.equalsIgnoreCase(Emoticons.emoticonCodes[i]))
            {
                tempIds = Emoticons.emoticonIds;
                tempCodes = Emoticons.emoticonCodes;
                matchIndex = i;
                break;
            }
        }

        if (matchIndex >= 0) {
            // 将默认的字符转化为ImageSpan,添加至Span
            @SuppressWarnings("deprecation")
            int cxImage = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                    .getWidth()
                    / 9;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), tempIds[matchIndex]);
            float scaleWidth = (float) cxImage / bitmap.getWidth();

            Matrix mx = new Matrix();
            mx.postScale(scaleWidth, scaleWidth);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mx, true);

            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            // The span lies over the canonical code text, so the underlying characters stay the
            // code while the image is drawn.
            SpannableString spannableString = new SpannableString(tempCodes[matchIndex]);
            spannableString.setSpan(imageSpan, 0, tempCodes[matchIndex].length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emojiBuilder.append(spannableString);
        }
        // Returns the index of ":}" in substring, the code ending two characters later, or 0 when
        // no pair was found; callers use it to move past the consumed text.
        return idIndex;
    }

    /**
     * 如果字符串中包含论坛代码,即形如:[***],则转换为对应的表情代码
     *
     * @param leftoverStr 字符串
     * @param str2        原剩余字符串
     */
    public int appendBracketCode(String leftoverStr, String str2) {
        // Finds the first "[" and the next "]" after it; text before "[" goes to contentBuilder
        // and the bracketed text, brackets included, replaces str2.
        int position = leftoverStr.indexOf("[");
        int idIndex = 0;
        int matchIndex = -1;
        String[] tempCodes = null;

        if (position >= 0) {
            idIndex = leftoverStr.indexOf("]", position);
            if (idIndex > 0) {
                contentBuilder.append(leftoverStr.substring(0,
                        position));
                str2 = leftoverStr.substring(position, idIndex + 1);
            }
        }
        // The labels array is walked with the codes array's length, so emoticonLabels and
        // emoticonCodes are parallel and must be equally long.
        for (int i = 0; i < Emoticons.emoticonCodes.length; i++)
        {

            if (str2.equalsIgnoreCase(Emoticons.emoticonLabels[i])) {
                tempCodes = Emoticons.emoticonCodes;
                matchIndex = i;
                break;
            }
        }

        if (matchIndex >= 0) {
            contentBuilder.append(tempCodes[matchIndex]);
        }
        else
        {
            // Unknown labels are copied through as plain text, but only when a closing "]" was
            // found.
            if (idIndex > 0)
            {
                //中间还含有左括号的情况,争取只加头尾括号
                int position2 = leftoverStr.indexOf("[", position + 1);
                // With "[a[smile]" and position 0, the inner "[" at 2 moves idIndex to 1, so only
                // "[a" is appended and the caller can resume at the inner bracket.
                if (position2 > 0 && (idIndex) > (position2 - 1))
                {
                    //截取包含左右括号的字符串
                    idIndex = position2 - 1;
                    str2 = leftoverStr.substring(position, idIndex + 1);
                }

                contentBuilder.append(str2);
            }

        }
        // Returns the index of the last consumed character, or 0 when no "[" or no "]" after it
        // was found.
        return idIndex;
    }

    /**
     * 预处理没有用[url]...[/url]包起来的url,不然后面的正则处理不出来,
     * url在空格或第一个中文字符处结束
     */
    public void wrapBareUrls() {
        // Matches one character in the CJK unified ideograph range, used as a link terminator.
        Pattern patternC = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher textMatcher;
        int start = 0;
        String content = contentBuilder.toString();
        // Each piece after the first begins right after one occurrence of the scheme, so count - 1
        // pieces are candidate links.
        String[] tmpStrings = content.split("http://");
        int count = tmpStrings.length;
        if (count > 1) {
            for (int i = 0; i < count - 1; i++) {
                String temp = tmpStrings[i + 1];
                int idIndex = temp.indexOf(" ");

                textMatcher = patternC.matcher(temp);
                int charIndex = -1;
                if (textMatcher.find()) {
                    charIndex = temp.indexOf(textMatcher.group());
                }

                // The link ends at the earlier of the first space and the first Chinese character;
                // charIndex > 0 ignores a character right at the start. With neither terminator
                // idIndex stays -1, so a link at the very end of the text is left as is.
                if (charIndex > 0 && charIndex < idIndex)//取空格与中文最小的一个
                {
                    idIndex = charIndex;
                } else if (idIndex < 0)//没有空格的情况
                {
                    idIndex = charIndex;
                }

                // 大于0则开始处理
                if (idIndex > 0) {
                    temp = temp.substring(0, idIndex);
                    temp = "http://" + temp;
                    start = contentBuilder.indexOf(
                            temp, start);

                    if (start >= 0) {
                        int end = start + temp.length();
                        StringBuilder finalTemp = new StringBuilder();
                        finalTemp.append("[url=").append(temp)
                                .append("]").append(temp)
                                .append("[/url]");
                        contentBuilder = contentBuilder
                                .replace(start, end,
                                        finalTemp.toString());

                        start = start
                                + (finalTemp.toString().length());
                    }
                }

                start++;
            }
        }
    }

    /**
     * 将[url=...]...[/url]标签转为<a href>链接
     */
    public String toHtmlLinks(StringBuilder contentBuilder) {
        return contentBuilder.toString()
                .replaceAll("\\[url=", "<a href=\"").replaceAll("]http://", "\">http://")
                .replaceAll("\\[/url]", "</a>");
    }

    /**
     * 去掉url标签,只保留链接文字
     */
    public String toPlainText(StringBuilder contentBuilder) {
        // Converts tags to anchors as toHtmlLinks does, then removes opening anchors and closing
        // url tags, leaving just the link text.
        return contentBuilder.toString().replaceAll("\\[url=", "<a href=\"").replaceAll("]http://", "\">http://")
                .replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "")
                .replaceAll("\\[/url]", "");
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only when onStop saw another app on top and the saved expiry has passed does the
        // activity finish and relaunch the package's launch activity with CLEAR_TOP.
        if (MyApplication.exiting) {
            if (isExpired(overTimeKey)) {
                finish();
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume here is mirrored by the matching pause calls in onPause for the push SDK and
        // the analytics agent.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is recomputed on every stop, so moving between the app's own screens sets it
        // back to false.
        MyApplication.exiting = isAppInBackground(this);
        if (MyApplication.exiting) {
            saveExpireTime(overTimeKey, overTimeMinutes);
        }
    }

    // 锁屏后重新解锁时,如果超过指定的间隔则重启程序
    public void saveExpireTime(String key, int minutes) {
        // The "loginInfo" preferences file is shared with isExpired; the value stored is an
        // absolute time in milliseconds.
        SharedPreferences loginInfo = getSharedPreferences("loginInfo", MODE_PRIVATE);
        SharedPreferences.Editor edit = loginInfo.edit();
        // minutes * 60 * 1000 is int arithmetic, so minutes above about 35,791 overflow before
        // widening to long.
        edit.putLong(key, System.currentTimeMillis() + minutes * 60 * 1000);
        // 万一屏幕锁住了,则在即将打开前保存当前的时间的将来的某个时间点,当打开屏幕时读取此值进行处理
        edit.commit();
    }

    public boolean isExpired(String key) {
        SharedPreferences loginInfo = getSharedPreferences("loginInfo", MODE_PRIVATE);
        long currentTimeMillis = System.currentTimeMillis();
        // With no stored key the default equals now, so the result is false and nothing restarts.
        return currentTimeMillis > loginInfo.getLong(key, currentTimeMillis);
    }

    public boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        // Only the top task is checked: true when its top activity belongs to another package,
        // false when the list is empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void linkifyHtml(Spanned spanned, TextView t, String fromHtml) {
        // Single quotes become double quotes so every attribute search can look for a double
        // quote; each piece after the first then starts with one anchor's attributes. spanned must
        // be the Spannable rendered from this same HTML, since attachLinkSpan casts it and finds
        // link text in it.
        final String[] split = fromHtml.replaceAll("'", "\"").split("<a ");
        final int length = split.length;

        searchOffset = 0;

        for (int i = 0; i < length - 1; i++) {

            String item = split[i + 1];

            Intent intent = null;
            int tid0 = -1;
            String tid = "";
            String wapUrl = "";
            String uid = "";
            String uname = "";
            int hrefIndex = -1;

            // Forum-host links: a thread-path link takes the id between the prefix and the next
            // "-", so ".../thread-123-1-1.html" gives tid "123"; forum.php links take tid or ptid;
            // home.php space links take uid and, when the anchor text starts with "@", the
            // username.
            if (item.indexOf("href=\"http://app.forum.example/") >= 0) {
                tid0 = item
                        .indexOf("href=\"http://app.forum.example/thread-");
                if (tid0 >= 0) {
                    int threadid2 = item
                            .indexOf("-", "href=\"http://app.forum.example/thread-".length() + tid0);
                    tid = item
                            .substring("href=\"http://app.forum.example/thread-".length() + tid0,
                                    threadid2);
                } else {

                    tid0 = item
                            .indexOf("href=\"http://app.forum.example/forum.php?");
                    if (tid0 >= 0) {
                        int tid1 = item.indexOf("&amp;tid=", tid0);
                        if (tid1 >= 0) {
                            tid1 += "&amp;tid=".length();
                        } else {
                            tid1 = item.indexOf("&amp;ptid=", tid0);
                            if (tid1 >= 0) {
                                tid1 += "&amp;ptid=".length();
                            } else {
                                tid1 = item.indexOf("&ptid=", tid0);
                                if (tid1 >= 0) {
                                    tid1 += "&ptid=".length();
                                }
                            }
                        }

                        // The id ends at whichever comes first, the next "&" or the closing quote
                        // of the href.
                        int tid2 = item.indexOf("&", tid1);
                        if (tid2 < 0 || tid2 > item.indexOf("\"", tid1)) {
                            tid2 = item.indexOf("\"", tid1);
                        }
                        if (tid1 >= 0 && tid2 > tid1) {
                            tid = item.substring(tid1, tid2);
                        }

                    } else {
                        tid0 = item.indexOf("http://app.forum.example/home.php?mod=space&amp;uid=");
                        if (tid0 >= 0) {
                            tid0 = tid0 + "http://app.forum.example/home.php?mod=space&amp;uid=".length();
                            int tid1 = item.indexOf("\"", tid0);
                            if (tid0 >= 0 && tid1 > tid0) {
                                uid = item.substring(tid0, tid1);
                            }

                            int atIndex = item.indexOf(">@", tid0);
                            if (atIndex >= 0) {
                                int tid2 = item.indexOf("</a>", atIndex);
                                if (tid2 > atIndex) {
                                    uname = item.substring(atIndex + ">@".length(), tid2);
                                }
                            }

                        }
                    }
                }
                // hrefIndex keeps where the matched prefix was found, so the span and href
                // searches in later steps start from there.
                hrefIndex = tid0;
            } else {

                // Video hosts: player embed addresses are rebuilt into their watch-page URLs from
                // the id they carry, while direct watch-page links are taken as is up to the
                // closing quote.
                tid0 = item.indexOf("http://player.youku.com/player.php/");
                if (tid0 >= 0) {

                    tid0 = item.indexOf("/sid/", tid0);
                    if (tid0 >= 0) {
                        tid0 += "/sid/".length();
                    }
                    int tid2 = item.indexOf("/", tid0);
                    if (tid0 >= 0 && tid2 > 0) {
                        // http://v.youku.com/v_show/id_XMTE1OTY2NzM2.html
                        wapUrl = item.substring(tid0, tid2);
                        wapUrl = "http://v.youku.com/v_show/id_" + wapUrl + ".html";
                    }
                } else {
                    tid0 = item.indexOf("http://v.youku.com/v_show/id_");
                    if (tid0 >= 0) {

                        int tid1 = item.indexOf("\"", tid0);
                        if (tid0 >= 0 && tid1 > 0) {
                            wapUrl = item.substring(tid0, tid1);
                        }
                    } else {

                        tid0 = item.indexOf("http://player.video.qiyi.com/");
                        if (tid0 >= 0) {

                            tid0 = item.indexOf("/v_", tid0);
                            if (tid0 < 0) {
                                tid0 = item.indexOf("/w_", tid0);
                            }
                            int tid2 = item.indexOf(".swf", tid0);
                            if (tid0 >= 0 && tid2 > 0) {
                                // http://www.iqiyi.com/w_19rfqsrq7x.html
                                wapUrl = item.substring(tid0 + 1, tid2);
                                wapUrl = "http://www.iqiyi.com/" + wapUrl + ".html";
                            }

                        } else {
                            tid0 = item.indexOf("http://www.iqiyi.com/");
                            if (tid0 >= 0) {
                                int tid1 = item.indexOf("\"", tid0);
                                if (tid0 >= 0 && tid1 > 0) {
                                    wapUrl = item.substring(tid0, tid1);
                                }
                            } else {

                                tid0 = item.indexOf(".letv.com");
                                if (tid0 >= 0) {
                                    tid0 = item.indexOf("?id=", tid0);
                                    int tid1 = tid0 >= 0 ? tid0 + "?id=".length() : -1;
                                    int tid2 = item.indexOf("&", tid1);

                                    if (tid1 >= 0 && tid2 > 0) {
                                        wapUrl = item.substring(tid1, tid2);
                                        // http://www.letv.com/ptv/vplay/21374495.html
                                        wapUrl = "http://www.letv.com/ptv/vplay/" + wapUrl + ".html";
                                    }
                                    // tid0 is reset to the host match so the span search starts
                                    // there rather than at the "?id=" position.
                                    tid0 = item.indexOf(".letv.com");
                                } else {

                                    tid0 = item.indexOf("http://www.letv.com/ptv/vplay/");
                                    if (tid0 >= 0) {

                                        int tid1 = item.indexOf("\"", tid0);
                                        if (tid0 >= 0 && tid1 > 0) {
                                            wapUrl = item.substring(tid0, tid1);
                                        }
                                    } else {
                                        tid0 = item.indexOf("http://www.letv.com/ptv/vplay/");
                                        if (tid0 >= 0) {

                                            int tid1 = item.indexOf("\"", tid0);
                                            if (tid0 >= 0 && tid1 > 0) {
                                                wapUrl = item.substring(tid0, tid1);
                                            }
                                        } else {
                                            tid0 = item.indexOf("http://static.video.qq.com/TPout.swf");
                                            if (tid0 >= 0) {

                                                tid0 = item.indexOf("vid=", tid0);
                                                if (tid0 >= 0) {
                                                    tid0 += "vid=".length();
                                                }
                                                int tid2 = item.indexOf("&", tid0);
                                                if (tid0 >= 0 && tid2 > 0) {
                                                    wapUrl = item.substring(tid0, tid2);
                                                    //http://v.qq.com/page/k/z/q/j0100d87rzq.html
                                                    wapUrl = "http://v.qq.com/page/" + wapUrl + ".html";
                                                }
                                            } else {
                                                tid0 = item.indexOf("http://v.qq.com/page/");
                                                if (tid0 >= 0) {

                                                    int tid1 = item.indexOf("\"", tid0);
                                                    if (tid0 >= 0 && tid1 > 0) {
                                                        wapUrl = item.substring(tid0, tid1);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                hrefIndex = tid0;
            }


            // Targets are chosen in a fixed order: thread id, then user id, then video page URL,
            // then the raw href.
            if (tid != null && !tid.equals("")) //Thread Link
            {

                intent = new Intent();
                intent.setClass(this, ForumPostActivity.class);
                intent.putExtra("tid", tid);

                attachLinkSpan(item, tid0, spanned, intent);
            } else if (uid != null && !uid.equals("")) //Other User
            {
                intent = new Intent(this,
                        TabMyHomeActivity.class);
                Bundle bundle_other = new Bundle();

                UserInfo userdata = new UserInfo();

                userdata.setUid(uid);
                userdata.setUsername(uname);
                bundle_other.putSerializable("userdata",
                        userdata);
                bundle_other.putBoolean("isOther", true);
                intent.putExtras(bundle_other);

                attachLinkSpan(item, hrefIndex, spanned, intent);

            } else if (wapUrl != null && !wapUrl.equals("")) //WAP Link
            {
                intent = new Intent(this,
                        XyzdBrowserActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("wapUrl", wapUrl);
                bundle.putString("wapTitle", "");
                intent.putExtras(bundle);

                attachLinkSpan(item, tid0, spanned, intent);

            } else {
                linkUrl = "";
                // Fallback for other anchors: the href value is HTML-unescaped, so "&amp;" inside
                // it becomes "&".
                int indexhref = item.indexOf("href=\"", hrefIndex);

                if (indexhref >= 0) {


                    int substart = indexhref + "href=\"".length();
                    int subend = item.indexOf("\"", substart);// 找引号

                    if (subend > substart) {
                        linkUrl = item.substring(substart, subend);
                    }
                    linkUrl = Html.fromHtml(linkUrl).toString();
                }


                // mailto links start a send intent; scheme URLs not ending in the listed document
                // or archive extensions open in the in-app browser; everything else, those files
                // included, goes to an external VIEW intent.
                if (linkUrl.startsWith("mailto:")) {
                    Uri uri = Uri.parse(linkUrl);
                    intent = new Intent(Intent.ACTION_SENDTO,
                            uri);

                    attachLinkSpan(item, hrefIndex, spanned, intent);

                } else if (Pattern.compile("[a-zA-z]+://[^\\s]*")
                        .matcher(linkUrl).matches()
                        && !Pattern
                        .compile("^\\S+\\.(doc|xls|ppt|avi|txt|zip|rar|pdf)$")
                        .matcher(linkUrl).matches()) {

                    intent = new Intent(this,
                            XyzdBrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("wapUrl", linkUrl);
                    bundle.putString("wapTitle", "");
                    intent.putExtras(bundle);
                    attachLinkSpan(item, hrefIndex, spanned, intent);


                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);

                    attachLinkSpan(item, hrefIndex, spanned, intent);
                }
            }

            item = item.substring(item.indexOf("</a>") + "</a>".length());

        }
    }

    public void attachLinkSpan(String item, int idIndex,
                                  Spanned spanStringBuffer, Intent intent) {
        // Link text is what lies between the first ">" at or after idIndex and "</a>",
        // HTML-decoded; a negative idIndex searches from the start.
        int spanStartIndex = item.indexOf(">", idIndex) + 1;

        int spanEndIndex = item.indexOf("</a>");
        int spanStart = 0;
        String spanStr = "";

        if (spanStartIndex >= 0 && spanEndIndex > spanStartIndex) {
            spanStr = Html.fromHtml(item.substring(spanStartIndex, spanEndIndex))
                    .toString();
            // Searching from searchOffset makes two links with the same text bind to the first and
            // then the second occurrence.
            spanStart = spanStringBuffer.toString().indexOf(spanStr,
                    searchOffset);

        }
        // When the text is not found or is empty, no span is added and searchOffset stays put.
        if (spanStart >= 0 && spanStr.length() > 0) {
            ((Spannable) spanStringBuffer).setSpan(
                    new LinkSpan(new IntentStarterListener(this, intent)), spanStart,
                    spanStart + spanStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchOffset = spanStart + 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes DisplaySize after rotation; the loader is already initialised, so only the
        // sizes change.
        initDisplay();
    }

    // 自定义URL处理事件
    public class LinkSpan extends ClickableSpan {
        /**
         * The span delegates clicks to this listener and only adds colour handling.
         */
        private final View.OnClickListener clickListener;
        private boolean pressed = false;
        private TextPaint mpaint;

        public LinkSpan(View.OnClickListener l) {
            clickListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The last paint is kept so onClick can recolour the span without waiting for the next
            // draw.
            mpaint = ds;

            if (pressed) {
                ds.setColor(getResources().getColor(
                        R.color.bbs_font_selete));
            } else {

                ds.setColor(getResources()
                        .getColor(R.color.post_linkcolor));
            }
            // Underline is turned off in both states, so only the colour marks a link.
            ds.setUnderlineText(false);
        }

        // 点击处理
        @Override
        public void onClick(View view) {
            clickListener.onClick(view);
            // pressed is set after the listener runs and is never cleared, so the link keeps the
            // selected colour from then on; invalidate redraws the view.
            pressed = true;
            updateDrawState(mpaint);
            view.invalidate();

        }
    }
}
