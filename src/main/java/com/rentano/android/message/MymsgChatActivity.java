/*
 * Shows a private-message conversation with one partner: a pull-down list of messages, a text box
 * with a four-page emoticon panel, sending and deleting through a background task, and a rightward
 * swipe that closes the screen. onCreate reads the conversation record from the intent into the
 * static mymsgData, binds ChatAdapter to the static chatMessages list and starts a loader thread
 * through refreshMessages. Each message row is a HashMap built by addMessage or addMessageTo, and
 * ChatAdapter.getView reads it back by key. sendMessage appends the new row and caches an emoticon
 * span under its text in spannableCache, which getView prefers over the parsed HTML.
 * SendMessageTask turns each server reply into a code and posts it to handler, so the handler
 * classes react on the UI thread.
 */
package com.rentano.android.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.rentano.android.R;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.Emoticons;
import com.rentano.data.StatusResult;
import com.rentano.data.ChatMessage;
import com.rentano.frame.JsonProcess;
import com.rentano.views.MyEditText;
import com.rentano.views.PushPullDownview;
import com.rentano.views.ResizeLayout;
import com.rentano.views.ScrollOverListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 私信聊天
 */
public class MymsgChatActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
    public static ArrayList<ChatMessage> cachedMessages;
    /**
     * Conversation record passed under the "mymsgData" extra; static so that the static helpers in
     * ChatAdapter and ChatUserInfo can read it without an instance. getToUsername fills the title
     * and getToUid is the recipient of every send.
     */
    public static ChatMessage mymsgData;
    /**
     * Rows shown by chatAdapter, each a HashMap with the keys person, image, text, time, pmid and
     * issuccess, as addMessage builds them. onCreate replaces it with a new list, and initDisplay
     * and onActivityResult remove rows by selectedIndex.
     */
    public static ArrayList chatMessages = null;
    /**
     * Static so that ChatAdapter.getMyUid can reach the activity's userId through it; set in
     * onCreate, and getMyUid fails before that.
     */
    public static ChatAdapter chatAdapter = null;
    /**
     * Time string of the last row added by addMessage or addMessageTo. A following row with the
     * same string gets an empty time, which hides its label. Static, so every instance of this
     * screen shares it.
     */
    public static String lastTime = "";
    /**
     * Last reply from sendPrivateMessage or deletePrivateMessage, written on the background thread
     * in requestInBackground. sendMessage(true) reads its content as the pmid of the new row, so a
     * send must have finished first.
     */
    StatusResult response;
    /**
     * Row removed by initDisplay and by the resend path in onActivityResult; negative means no
     * row. As an int field it starts at 0.
     */
    int selectedIndex;
    /**
     * Defaults to "1"; onCreate replaces it with the "isread" extra, which leaves null when the
     * bundle lacks that key.
     */
    private String isRead = "1";
    private Context context;
    ArrayList loadedMessages = null;
    int totalPages = 0;
    String userId;
    int pageNumber = 1;
    int unreadCount = 0;
    int sentCount = 0;
    String startId = "0";
    String pageSize = "5";
    private SharedPreferences loginPrefs;
    private LayoutInflater inflater;
    GestureDetector gestureDetector;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Index 1, "text", is the key getView uses to read the body of a row, the same key addMessage
     * writes.
     */
    String[] messageKeys = {"image", "text"};//ADAPTER用的KEY
    /**
     * Three ids per layout type, in the order avatar, text, time. getView reads index
     * layoutType*3+k, so type 0 uses the first three (own layout) and type 1 the last three.
     * Example: type 1 with k=2 gives index 5, tv_sendtime_other.
     */
    int[] itemViewIds = {R.id.chatlist_image_me, R.id.chatlist_text_me, R.id.tv_sendtime_me, R.id.chatlist_image_other, R.id.chatlist_text_other, R.id.tv_sendtime_other};
    /**
     * Index 0 is the layout for own messages and index 1 for the partner's; getView maps every
     * person value other than 0 to index 1.
     */
    int[] itemLayoutIds = {R.layout.mymsg_me, R.layout.mymsg_other};
    PushPullDownview pullDownView;
    ScrollOverListView chatListView;
    Handler handler;
    String draft = null;
    protected Button sendButton = null;
    protected MyEditText inputEditText = null;
    /**
     * Text used by the resend path in onActivityResult. That path shortens it with substring as it
     * parses it, so it no longer holds the full text afterwards.
     */
    String pendingText = "";
    ArrayList pendingMessages;
    /**
     * Emoticons per panel page. Each grid shows 14 icons plus a delete key, so 15 cells; pages two
     * and three take indices 14 to 27 and 28 to 41, and page four takes 42 to the end of emojiIds.
     */
    int emojiPageSize = 14;
    private SpannableStringBuilder spannable;
    /**
     * Message text mapped to a SpannableStringBuilder with emoticon spans. sendMessage fills it
     * once per distinct text and getView looks rows up in it by their text.
     */
    private HashMap spannableCache;
    /**
     * Copy of the last onDown event. onFling and onScroll use it as the start point when the
     * detector passes a null first event.
     */
    protected MotionEvent lastTouchEvent = null;
    int pendingOffsetX = 0;
    int pendingOffsetY = 0;
    private int columnCount = 1;
    private int imageMaxWidth = 480;
    private int imageMaxHeight = 60;
    private RelativeLayout emojiPanel;
    private ImageView emojiToggleButton;
    private ImageView keyboardButton;
    private LinearLayout pageIndicator;
    private ImageView pageDot1;
    private ImageView pageDot2;
    private ImageView pageDot3;
    private ImageView pageDot4;
    private ViewPager emojiViewPager;
    ArrayList emojiPages;
    private int[] emojiIds;
    String[] emojiNames;
    String[] emojiTags;
    private GridView emojiGrid1;
    private GridView emojiGrid2;
    private GridView emojiGrid3;
    private GridView emojiGrid4;
    private LinearLayout atLayout;
    DisplayImageOptions displayOptions;
    ResizeLayout resizeLayout;
    PagerAdapter emojiPagerAdapter;
    TextView emojiTab1;
    TextView emojiTab2;
    TextView emojiTab3;
    TextView emojiTab4;
    /**
     * Watches the input box from the moment onCreate attaches it, before any other listener is
     * set.
     */
    TextWatcher inputWatcher = new ChatTextWatcher(this);

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order below matters: views are looked up before listeners are set, the list exists
        // before the adapter that keeps a reference to it, and the emoticon fields are read before
        // initEmojiPager uses them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mymsg_chat);
        inited = true;
        context = this;
        // The keyboard stays hidden when the screen opens; it appears only when the user taps the
        // box or showKeyboard runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//总是隐藏输入法
        // Avatar options: the avater_big drawable stands in while loading, for an empty URL and on
        // failure. Images are cached in memory and on disk, and onDestroy clears both caches.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.avater_big).showImageForEmptyUri(R.drawable.avater_big).showImageOnFail(R.drawable.avater_big).cacheInMemory(true).cacheOnDisc(true).build();
        spannableCache = new HashMap();
        // The caller must pass a ChatMessage under "mymsgData"; the title, every send and the
        // static helpers depend on it.
        mymsgData = (ChatMessage) this.getIntent().getExtras().get("mymsgData");
        atLayout = (LinearLayout) findViewById(R.id.atlist);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(mymsgData.getToUsername());
        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new MymsgChatBackListener(this));

        inflater = getLayoutInflater();
        pullDownView = (PushPullDownview) this.findViewById(R.id.pulldownview);
        // The header of the pull-down view loads earlier messages, and the footer is switched off
        // below, so only pulling down triggers a load.
        pullDownView.setLoadMoreState(true, 0);
        pullDownView.setIdleText("载入较早的消息");
        chatListView = pullDownView.getListView();
        pullDownView.setFooterEnabled(false);
        chatListView.setDivider(null);

        // A new list for each creation; since the field is static, any earlier instance's adapter
        // keeps pointing at its old list.
        chatMessages = new ArrayList();
        sendButton = (Button) this.findViewById(R.id.chat_bottom_sendbutton);
        inputEditText = (MyEditText) findViewById(R.id.chat_bottom_edittext);
        inputEditText.addTextChangedListener(inputWatcher);
        chatAdapter = new ChatAdapter(this, chatMessages, itemLayoutIds, messageKeys, itemViewIds);
        sendButton.setOnClickListener(new MymsgChatSendListener(this));
        chatListView.setAdapter(chatAdapter);
        // Receives the codes posted by SendMessageTask.handleResult (1, 0, 11, 34, 35) and -1 from
        // onActivityResult when there is no network.
        handler = new MymsgChatHandler(this);
        loginPrefs = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
        // Own uid from the "loginInfo" preferences, empty if absent. It is the sender id of every
        // request and the image value of own rows, which getView turns into an avatar URL.
        userId = loginPrefs.getString("uid", "");
        Bundle extras = getIntent().getExtras();//get data passed by a parent activity
        if (extras != null) {
            // Bundle.getString returns null when "isread" is missing, so isRead loses its "1"
            // default in that case.
            isRead = extras.getString("isread");
        }
        emojiTab1 = (TextView) findViewById(R.id.img_01);
        emojiTab2 = (TextView) findViewById(R.id.img_02);
        emojiTab3 = (TextView) findViewById(R.id.img_03);
        emojiTab4 = (TextView) findViewById(R.id.img_04);
        emojiTab1.setOnClickListener(this);
        emojiTab2.setOnClickListener(this);
        emojiTab3.setOnClickListener(this);
        emojiTab4.setOnClickListener(this);
        emojiPanel = (RelativeLayout) findViewById(R.id.bq_view);
        pageIndicator = (LinearLayout) findViewById(R.id.page_select);
        pageDot1 = (ImageView) findViewById(R.id.page0_select);
        pageDot2 = (ImageView) findViewById(R.id.page1_select);
        pageDot3 = (ImageView) findViewById(R.id.page2_select);
        pageDot4 = (ImageView) findViewById(R.id.page3_select);
        // Three parallel emoticon tables; only emojiIds feeds the grids in this class, indexed as
        // described at emojiPageSize.
        emojiIds = Emoticons.emoticonIds;
        emojiNames = Emoticons.emoticonCodes;
        emojiTags = Emoticons.emoticonLabels;
        emojiViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Needs inflater, emojiIds and emojiViewPager, all set above; calling it earlier would hit
        // null fields.
        initEmojiPager();
        inputEditText.setOnClickListener(new MymsgChatInputClickListener(this));
        keyboardButton = (ImageView) findViewById(R.id.keyboard);
        keyboardButton.setOnClickListener(this);
        emojiToggleButton = (ImageView) findViewById(R.id.chatting_biaoqing_btn);
        emojiToggleButton.setOnClickListener(this);
        // Starts in text mode: the panel is hidden and the emoticon button shown.
        hideEmojiPanel();
        // The first load runs on its own thread before the refresh listener is attached, so
        // results come back through the load handler rather than a pull gesture.
        refreshMessages();
        pullDownView.setRefreshListener(new MymsgChatRefreshListener(this));
        LinearLayout root = (LinearLayout) this.findViewById(R.id.thread_root_layout);
        // The activity itself is the gesture listener, with long press enabled; touches reach it
        // through MymsgChatSwipeListener on the root layout and through onTouch.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        root.setOnTouchListener(new MymsgChatSwipeListener(this));
    }

    @Override
    public void onClick(View v) {
        // Tab buttons highlight the tab that was tapped. Tabs one and two hide the first three
        // page dots and install a new pager adapter; tabs three and four show two or three dots
        // with the first focused and keep the current adapter. None of the tabs changes pageDot4.
        switch (v.getId()) {
            case R.id.img_01:
                emojiTab1.setBackgroundResource(R.drawable.edittext_footer_bg_h);
                emojiTab2.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab3.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab4.setBackgroundResource(R.drawable.edittext_footer_bg);
                pageDot1.setVisibility(View.GONE);
                pageDot2.setVisibility(View.GONE);
                pageDot3.setVisibility(View.GONE);
                // A new adapter instance makes the ViewPager rebuild its pages from the first one.
                createPagerAdapter();
                emojiViewPager.setAdapter(emojiPagerAdapter);
                break;
            case R.id.img_02:
                emojiTab1.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab2.setBackgroundResource(R.drawable.edittext_footer_bg_h);
                emojiTab3.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab4.setBackgroundResource(R.drawable.edittext_footer_bg);
                pageDot1.setVisibility(View.GONE);
                pageDot2.setVisibility(View.GONE);
                pageDot3.setVisibility(View.GONE);
                createPagerAdapter();
                emojiViewPager.setAdapter(emojiPagerAdapter);
                break;
            case R.id.img_03:
                emojiTab1.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab2.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab3.setBackgroundResource(R.drawable.edittext_footer_bg_h);
                emojiTab4.setBackgroundResource(R.drawable.edittext_footer_bg);
                pageDot1.setVisibility(View.VISIBLE);
                pageDot2.setVisibility(View.VISIBLE);
                pageDot3.setVisibility(View.GONE);
                pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                break;
            case R.id.img_04:
                emojiTab1.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab2.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab3.setBackgroundResource(R.drawable.edittext_footer_bg);
                emojiTab4.setBackgroundResource(R.drawable.edittext_footer_bg_h);
                pageDot1.setVisibility(View.VISIBLE);
                pageDot2.setVisibility(View.VISIBLE);
                pageDot3.setVisibility(View.VISIBLE);
                pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                break;
            case R.id.keyboard:
                // The keyboard button and the emoticon button swap the two input modes, hiding one
                // before showing the other.
                hideEmojiPanel();
                showKeyboard();
                break;
            case R.id.chatting_biaoqing_btn:
                hideKeyboard();
                showEmojiPanel();
                break;
            default:
                break;
        }

    }

    /**
     * 发送消息
     */
    public void sendMessage(boolean isAt) {
        // The composed content in contentBuilder is turned into plain text, put into the box and
        // read back, so msg is whatever the edit text holds after setText.
        String htmlText = toPlainText(this.contentBuilder);
        inputEditText.setText(htmlText);
        String msg = inputEditText.getText() + "";
        // Minute precision: messages sent in the same minute share the string, and addMessage
        // hides the repeated time label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date());
        String pmid = "";
        // With isAt the new row takes the content of the last server reply as its pmid, so
        // response must not be null at that point.
        if (isAt) {
            pmid = this.response.getContent();
        }
        // Person 0 picks the own layout, the image value is userId, and isAt is stored as
        // issuccess, so a call with false shows the fail icon on the new row.
        addMessage(msg, 0, userId, date, isAt, pmid);
        chatAdapter.notifyDataSetChanged();
        // Scrolls to the new last row.
        chatListView.setSelection(chatMessages.size() - 1);
        // The emoticon span is built once per distinct text; a repeated message reuses the cached
        // one.
        if (!spannableCache.containsKey(msg)) {
            emojiBuilder = new SpannableStringBuilder();
            String text2 = inputEditText.getText().toString();
            // The split on "{:" only tells whether any emoticon marker is present. The loop runs
            // once per piece; each time appendEmojiSpan returns a positive offset, text2 is cut at
            // offset plus 2 so the next pass sees only the rest, and what is left is appended as
            // plain text.
            String[] strArr = text2.split("\\{\\:");
            if (strArr.length > 1) {
                for (int i = 0; i < strArr.length; i++) {
                    int offset = appendEmojiSpan(this, text2, "");
                    if (offset > 0) {
                        offset += 2;
                        text2 = text2.substring(offset);
                    }
                }
                emojiBuilder.append(text2);
            } else {
                emojiBuilder.append(text2);
            }
            // The edit text's content becomes the cache key. It is the same text as msg, so the
            // key matches both the containsKey check above and the lookup in getView.
            spannable = ((android.text.SpannableStringBuilder) ((inputEditText.getText())));
            linkifyHtml(emojiBuilder, null, toHtmlLinks(contentBuilder));
            spannableCache.put(spannable.toString(), emojiBuilder);
        }
        // 清空文本
        inputEditText.setText("");
    }

    /**
     * 显示错误信息的时候要使用
     */
    public void initDisplay() {
        // Drops the row at selectedIndex and redraws; later rows move up by one. Example: with
        // selectedIndex 2 the third row goes. The index must be below chatMessages.size().
        if (selectedIndex >= 0) {
            chatMessages.remove(selectedIndex);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each HashMap row to one of two layouts chosen by its "person" value and reuses
     * recycled views of the same type through a view holder.
     */
    public class ChatAdapter extends BaseAdapter {
        final MymsgChatActivity activity = MymsgChatActivity.this;
        private ImageLoadingListener imageDisplayer = new FadeInImageListener();
        Context context = null;
        ArrayList items = null;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int[] layoutIds = null;
        String[] keys = null;
        int[] viewIds = null;


        public ChatAdapter(Context context, ArrayList items, int[] layoutIds, String[] keys, int[] viewIds) {
            this.context = context;
            this.items = items;
            this.layoutIds = layoutIds;
            this.keys = keys;
            this.viewIds = viewIds;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows from items directly rather than through getItem, which returns
            // null here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Person 0 is an own message and 1 a partner's; the view-id lookup below multiplies by
            // this value, so only 0 and 1 stay inside itemViewIds.
            final int layoutType = (Integer) ((HashMap) items.get(position)).get("person");//取得单项视图的类型
            ChatMessageListViewHolder holder = null;
            //单项视图为空或类型与当前不同时重新创建，否则复用已有的ViewHolder
            if ((convertView == null) || (convertView.getId() != layoutType)) {
                convertView = LayoutInflater.from(context).inflate(layoutIds[layoutType == 0 ? 0 : 1], null);//初始化单项视图的布局
                holder = new ChatMessageListViewHolder();// 得到各个控件的对象
                // Example: type 1 reads indices 3, 4 and 5, the avatar, text and time of the
                // partner layout.
                holder.avatarView = (ImageView) convertView.findViewById(viewIds[layoutType * 3 + 0]);//头像
                holder.contentView = (TextView) convertView.findViewById(viewIds[layoutType * 3 + 1]);//内容
                holder.timeView = (TextView) convertView.findViewById(viewIds[layoutType * 3 + 2]);//消息发送时间
                if (layoutType == 0) {
                    // Only the own layout has the fail icon, so the field stays null for type 1
                    // and the issuccess check below runs only for type 0.
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.senderrorid);
                }
                convertView.setTag(holder);//绑定ViewHolder对象
                // Overwrites the view id with the type; the reuse test above compares against it.
                convertView.setId(layoutType);//记录视图类型
            } else {
                holder = (ChatMessageListViewHolder) convertView.getTag();
            }
            // 加载图片,显示到视图
            String avatarUrl = ((HashMap) items.get(position)).get("image").toString();
            // The image value of a row is a uid, turned into an avatar URL by
            // AppUtils.getAvatarUrl with size 2.
            imageLoader.displayImage(AppUtils.getAvatarUrl(avatarUrl, 2), holder.avatarView, displayOptions, imageDisplayer);
            String seviceHtml = ((HashMap) items.get(position)).get(keys[1]).toString();
            // Single-quoted href values become double-quoted first, so the href pattern below, which only
            // matches double-quoted values, also catches single-quoted links.
            seviceHtml = seviceHtml.replaceAll("href='([^']*)'", "href=\"$1\"");

            // Removes every opening anchor with a double-quoted href and every closing tag,
            // keeping the link text. Example: <a href="x">see</a> becomes see.
            seviceHtml = seviceHtml.replaceAll("<a\\s.*?href=\"([^\"]+)\"[^>]*>", "");
            seviceHtml = seviceHtml.replaceAll("</a>", "");
            // MessageImageGetter supplies drawables for image tags in the stripped text.
            Spanned spanned = Html.fromHtml(seviceHtml, new MessageImageGetter(this), null);
            // linkifyHtml gets the unstripped text, so link targets are still available to it.
            linkifyHtml(spanned, holder.contentView, ((HashMap) items.get(position)).get(keys[1]).toString());
            holder.contentView.setText(spanned);
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // When the cache holds a span for this exact text, it replaces the parsed HTML set
            // just above.
            spannable = (SpannableStringBuilder) spannableCache.get(((HashMap) items.get(position)).get(keys[1]).toString());
            if ((spannable != null) &&
                    (((HashMap) items.get(position)).get(keys[1]).toString().equals(spannable.toString()))) {
                holder.contentView.setText(spannable);
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            String pmID = ((HashMap) items.get(position)).get("pmid").toString();
            // Listeners are made on every bind so they carry this row's position and pmid rather
            // than those of a recycled view.
            holder.contentView.setOnLongClickListener(new MessageLongClickListener(this, position, pmID));
            holder.contentView.setOnClickListener(new ResendClickListener(this, layoutType, position));
            holder.contentView.setOnTouchListener(new SwipeBackTouchListener(this));
            //头像监听
            holder.avatarView.setOnClickListener(new UserHeadClickListener(this, layoutType, position));
            //获取每条回复的时间
            String sendTime = ((HashMap) items.get(position)).get("time").toString();
            //判断是否需要隐藏时间
            if (sendTime == null || sendTime.equals("")) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(sendTime);
            }
            //判断是否需要显示失败图标,是本人的发送才进行此操作
            if (layoutType == 0) {
                // The value must be set on every own row; addMessage and addMessageTo always set
                // it, and unboxing a missing value would throw.
                if (!(Boolean) ((HashMap) items.get(position)).get("issuccess")) {
                    holder.failIcon.setVisibility(View.VISIBLE);
                } else {
                    try {
                        holder.failIcon.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            }
            // The whole row also passes touches on, so a swipe that starts on a message can still
            // close the screen.
            convertView.setOnTouchListener(new SwipeBackGestureTouchListener(this));
            return convertView;
        }

        /**
         * Static accessors read static state; getMyUid needs chatAdapter, which onCreate sets.
         */
        static String getOtherName() {
            return mymsgData.getToUsername();
        }

        static String getMyUid() {
            return chatAdapter.activity.userId;
        }

        static String getOtherUid() {
            return mymsgData.getToUid();
        }

        class ChatMessageListViewHolder {
            public ImageView avatarView = null;
            public TextView contentView = null;
            public TextView timeView = null;
            public ImageView failIcon = null;
        }

    }

    final void hideEmojiPanel() {
        // Exact inverse of showEmojiPanel: the panel, pager and dots go, and the emoticon button
        // replaces the keyboard button.
        emojiPanel.setVisibility(View.GONE);
        emojiToggleButton.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);
        emojiViewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
    }

    private void showEmojiPanel() {
        emojiPanel.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.VISIBLE);
        emojiToggleButton.setVisibility(View.GONE);
        emojiViewPager.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
    }

    void hideKeyboard() {
        // Hides the keyboard through the input box's window token.
        InputMethodManager keyboard = (InputMethodManager) inputEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    void showKeyboard() {
        // Focus comes first so the keyboard opens for the input box; toggleSoftInput hides it
        // instead if it is already showing.
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) inputEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Only the first down event of a press acts: it closes the
        // emoticon panel if open, and otherwise finishes the screen.
        boolean intercepted = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                } else {
                    finish();
                }
            }
            intercepted = true;
        } else {
            intercepted = super.onKeyDown(keyCode, event);
        }
        return intercepted;
    }

    private void initEmojiPager() {
        // Must run first because it creates the emojiPages list the three grids below are added
        // to. Pages two to four start empty and are filled in onPageSelected.
        initFirstEmojiGrid();

        emojiGrid2 = (GridView) inflater.inflate(R.layout.grid_baby, null);
        emojiPages.add(emojiGrid2);
        emojiGrid3 = (GridView) inflater.inflate(R.layout.grid_baby, null);
        emojiPages.add(emojiGrid3);

        emojiGrid4 = (GridView) inflater.inflate(R.layout.grid_baby, null);
        emojiPages.add(emojiGrid4);

        createPagerAdapter();

        emojiViewPager.setAdapter(emojiPagerAdapter);
        emojiViewPager.setOnPageChangeListener(new ExpressionPageChangeListener());
    }

    private void createPagerAdapter() {
        emojiPagerAdapter = new MymsgChatEmojiPagerAdapter(this);
    }

     /*
     * 分页切换后，更换分页指示图标
     */

    class ExpressionPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Moves the focused dot to the selected page and, for pages two to four, rebuilds that
         * page's grid each time it is selected.
         */
        final MymsgChatActivity activity = MymsgChatActivity.this;

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                    pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot4.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    break;
                case 1:
                    pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                    pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot4.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                {
                    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                    // Icons 14 to 27, followed by the delete key.
                    for (int i = emojiPageSize; i < 2 * emojiPageSize; i++) {
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("image", emojiIds[i]);
                        listItems.add(listItem);
                    }
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("image", R.drawable.edittext_del);
                    listItems.add(listItem);
                    SimpleAdapter simpleAdapter = new SimpleAdapter(MymsgChatActivity.this, listItems, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
                    emojiGrid2.setAdapter(simpleAdapter);
                    emojiGrid2.setOnItemClickListener(new MymsgChatEmojiSecondPageListener(this));
                }

                break;
                case 2:
                    pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                    pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot4.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                {
                    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                    // Icons 28 to 41, followed by the delete key.
                    for (int i = 2 * emojiPageSize; i < 3 * emojiPageSize; i++) {
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("image", emojiIds[i]);
                        listItems.add(listItem);
                    }
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("image", R.drawable.edittext_del);
                    listItems.add(listItem);
                    SimpleAdapter simpleAdapter = new SimpleAdapter(MymsgChatActivity.this, listItems, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
                    emojiGrid3.setAdapter(simpleAdapter);
                    emojiGrid3.setOnItemClickListener(new MymsgChatEmojiThirdPageListener(this));
                }
                break;
                case 3:
                    pageDot4.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                    pageDot1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot2.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                    pageDot3.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                {
                    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                    // From 42 to the end of emojiIds, so this page holds whatever is left;
                    // emojiIds needs at least 42 entries for the earlier pages to be filled.
                    for (int i = 3 * emojiPageSize; i < emojiIds.length; i++) {
                        Map<String, Object> listItem = new HashMap<String, Object>();
                        listItem.put("image", emojiIds[i]);
                        listItems.add(listItem);
                    }
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("image", R.drawable.edittext_del);
                    listItems.add(listItem);
                    SimpleAdapter simpleAdapter = new SimpleAdapter(MymsgChatActivity.this, listItems, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
                    emojiGrid4.setAdapter(simpleAdapter);
                    emojiGrid4.setOnItemClickListener(new MymsgChatEmojiFourthPageListener(this));
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    private void initFirstEmojiGrid() {
        // Creates emojiPages and fills the first grid with icons 0 to 13, with the delete key as
        // cell 14.
        emojiPages = new ArrayList<GridView>();
        emojiGrid1 = (GridView) inflater.inflate(R.layout.grid_baby, null);
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < emojiPageSize; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", emojiIds[i]);
            listItems.add(listItem);
        }
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.edittext_del);
        listItems.add(listItem);
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.singleexpression, new String[]{"image"}, new int[]{R.id.image});
        emojiGrid1.setAdapter(simpleAdapter);
        emojiGrid1.setOnItemClickListener(new MymsgChatEmojiFirstPageListener(this));
        emojiPages.add(emojiGrid1);
    }

    public void refreshMessages() {
        // Each call makes a new load handler; the load runs on its own thread and hands its
        // results back through that handler.
        Handler handler = new MymsgChatLoadHandler(this);
        loadEarlier(handler);
    }

    private void loadEarlier(Handler handler) {
        new Thread(new MymsgChatLoadTask(this, handler)).start();
    }

    void loadLatest(Handler handler) {

        // Runs MymsgChatMoreTask on a new thread with the handler it is given.
        new Thread(new MymsgChatMoreTask(this, handler)).start();
    }


    /**
     * 增加一条消息
     *
     * @param message   内容
     * @param person    人员 0me
     * @param image     头像
     * @param time      时间
     * @param isSuccess 是否成功
     * @param pmid      pmid
     */
    protected void addMessage(String message, int person, String image, String time, boolean isSuccess, String pmid) {
        // Example: times A, A, B produce labels A, empty, B. lastTime is updated even when the
        // label is cleared.
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("person", person);
        item.put("image", image);
        item.put("text", message);
        if (lastTime.equals(time)) {
            item.put("time", "");
        } else {
            item.put("time", time);
        }
        item.put("pmid", pmid);
        item.put("issuccess", isSuccess);
        chatMessages.add(item);
        lastTime = time;
    }

    /**
     * 增加一条消息到指定列表,不放入公共数据
     *
     * @param message   内容
     * @param person    人员 0me
     * @param image     头像
     * @param time      时间
     * @param isSuccess 是否成功
     * @param pmid      pmid
     * @param messages  目标列表
     */
    protected void addMessageTo(String message, int person, String image, String time, boolean isSuccess, String pmid, ArrayList messages) {
        // Same row as addMessage, but added to the given list. It still updates the shared
        // lastTime, so time hiding continues across both methods.
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("person", person);
        item.put("image", image);
        item.put("text", message);
        if (lastTime.equals(time)) {
            item.put("time", "");
        } else {
            item.put("time", time);
        }
        item.put("pmid", pmid);
        item.put("issuccess", isSuccess);
        messages.add(item);
        lastTime = time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result 9 resends pendingText: the row at selectedIndex is removed, and if the
                // network is up the text is rebuilt into contentBuilder and sent; otherwise -1
                // goes to the handler.
                case 9:
                    // Same rule as initDisplay: the row at selectedIndex is dropped before the
                    // resend.
                    if (selectedIndex >= 0) {
                        chatMessages.remove(selectedIndex);
                    }
                    if (AppUtils.isNetworkAvailable(MymsgChatActivity.this)) {
                        // A new builder for each resend, so parts of an earlier message are not
                        // kept.
                        contentBuilder = new StringBuilder();
                        // Like sendMessage, the split only detects a "[" code. Each positive
                        // offset from appendBracketCode cuts pendingText one character past it,
                        // and the rest is appended as plain text.
                        String[] text = pendingText.split("\\[");
                        if (text.length > 1) {
                            for (int i = 0; i < text.length; i++) {
                                int offset = appendBracketCode(pendingText, "");
                                if (offset > 0) {
                                    offset += 1;
                                    pendingText = pendingText.substring(offset);
                                }
                            }
                            contentBuilder.append(pendingText);
                        } else {
                            contentBuilder.append(pendingText);
                        }
                        // wrapBareUrls runs on the finished contentBuilder, just before its text
                        // becomes the message body.
                        wrapBareUrls();
                        new MymsgChatActivity.SendMessageTask().execute(new String[]{"send_msg", contentBuilder.toString()});
                    } else {
                        Message msg = Message.obtain();
                        msg.what = -1;
                        this.handler.sendMessage(msg);
                    }

                    break;
                default:


            }
        }
        // Called for every result, including codes other than 9 and results that are not OK.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //复制
    public void copyToClipboard(String s, Context context) {
        // Uses the text ClipboardManager from the context given, not necessarily this activity.
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(s);
    }

    /**
     * 发送或删除消息的异步任务
     */
    public class SendMessageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // params must be a String[]: element 0 is the action, "send_msg" or "delete_msg", and
            // element 1 is the message text or the id to delete.
            return requestInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String requestInBackground(String... params) {
            if (params[0].equals("send_msg")) {
                // Sends from userId to the partner. No reply gives mi_error; code 1 and 0 map to
                // ok and error, and any other code falls through to an empty result.
                response = JsonProcess.sendPrivateMessage(userId, mymsgData.getToUid(), "", params[1], "", "", "", "");
                if (response == null) {
                    return "mi_error";
                } else if (response.getRetcode().equals("1")) {
                    return "send_msg_ok";
                } else if (response.getRetcode().equals("0")) {
                    return "send_msg_error";
                }
            } else if (params[0].equals("delete_msg")) {
                // Deletes from the "inbox" box; a missing reply or any code other than "1" counts
                // as a failure.
                response = JsonProcess.deletePrivateMessage(userId, "inbox", params[1]);
                if (response == null || !"1".equals(response.getRetcode())) {
                    return "delete_msg_error";
                } else {
                    return "delete_msg_ok";
                }
            }
            return "";
        }

        /**
         * Runs on the UI thread and maps each result to a handler code: send ok 1, send error 0,
         * mi_error 11, delete ok 34, delete error 35. An empty result posts nothing.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            if (result.equals("send_msg_ok")) {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            } else if (result.equals("send_msg_error")) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            } else if (result.equals("mi_error")) {
                Message msg = Message.obtain();
                msg.what = 11;
                handler.sendMessage(msg);
            } else if (result.equals("delete_msg_ok")) {
                Message msg = Message.obtain();
                msg.what = 34;
                handler.sendMessage(msg);
            } else if (result.equals("delete_msg_error")) {
                Message msg = Message.obtain();
                msg.what = 35;
                handler.sendMessage(msg);
            }
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on this view go to the gesture detector, whose result decides whether the event
        // is consumed.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // MotionEvent.obtain makes a copy, and that copy is kept as a fallback start point.
        // Returning true lets the detector keep reporting the rest of the gesture.
        lastTouchEvent = MotionEvent.obtain(e);
        System.err.println("ondown");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Falls back to the last down event when the detector passes none; with neither event
        // there is nothing to measure.
        if (e1 == null) {
            e1 = lastTouchEvent;
        }
        if ((e1 == null) || (e2 == null)) {
            return false;
        }
        // Closes on a rightward fling of more than 100 px, faster than 200 px/s, with vertical
        // drift under 50 px. Example: from (10,300) to (150,320) gives dx 140 and dy 20, so the
        // screen closes.
        if ((e2.getX() - e1.getX() > 100) && (Math.abs(velocityX) > 200)
                && ((((e1.getY() - e2.getY() >= 0) && (e1.getY() - e2.getY() < 50))) || ((e2.getY() - e1.getY() > 0) && (e2.getY() - e1.getY() < 50)))) {

            finish(); // 从左向右滑动时关闭页面
            overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
        } else if (e1.getX() - e2.getX() > 100) {
            Math.abs(velocityX);
        }
        // Returns false even after closing, so the fling is not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Same fallback as onFling.
        if (e1 == null) {
            e1 = lastTouchEvent;
        }
        if ((e1 == null) || (e2 == null)) {
            return false;
        }

        // Closes on a rightward drag of more than 50 px with a last step over 20 px and vertical
        // drift under 50 px. Example: from (10,300) to (70,310) with a 25 px step, dx is 60 and dy
        // 10, so the screen closes.
        if ((e2.getX() - e1.getX() > 50) && (Math.abs(distanceX) > 20)
                && ((((e1.getY() - e2.getY() >= 0) && (e1.getY() - e2.getY() < 50))) || ((e2.getY() - e1.getY() > 0) && (e2.getY() - e1.getY() < 50)))) {

            finish(); // 从左向右滑动时关闭页面
            // pageIndex becomes 1 only when the scroll closes the screen; every other scroll sets
            // it to 0.
            AppConfig.pageIndex = 1;
            overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
        } else if ((e1.getX() - e2.getX() > 50) && (Math.abs(distanceX) > 20)) {
            AppConfig.pageIndex = 0;
        } else {
            AppConfig.pageIndex = 0;

        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both image caches on every close, so avatars are reloaded the next time they are
        // shown.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
        }
    }

    /**
     * The conversation shown: the pm conversation id and the partner's uid of mymsgData.
     */
    static class ChatUserInfo {
        /**
         * Both accessors need mymsgData to be set by onCreate.
         */
        static String getAccountName() {
            return mymsgData.getPlid();
        }

        static String getAccountType() {
            return mymsgData.getToUid();
        }
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * URIs that have already been faded in, shared by every instance and synchronized. It
         * grows by one entry per distinct URI.
         */
        static final List shownImages = Collections.synchronizedList(new LinkedList());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is skipped. Only the first load of a URI fades in over 500 ms; later
            // loads of the same URI show without animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !shownImages.contains(imageUri);//shownImages里面没有这个图片
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImages.add(imageUri);
                }
            }
        }
    }

}
