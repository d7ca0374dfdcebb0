/*
 * Shows one forum reply with its comments and lets the user add a comment. initDisplay wires the
 * header views and listeners, reads the reply from the intent and the login uid from preferences,
 * and starts the first page load. fillData then renders the reply, splitting out a quoted block
 * when one is present, and sets up the comment list. CommentLoadTask runs page loads and comment
 * posts off the main thread and reports each outcome as a numbered Message to the handler built in
 * onCreate. currentPage and totalPages are shared between loads to decide whether another page
 * exists.
 */
package com.rentano.android.plate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentano.android.R;
import com.rentano.android.myself.TabMyHomeActivity;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.data.StatusResult;
import com.rentano.data.CommentItem;
import com.rentano.data.PostItem;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.image.helper.HtmlImageGetter;
import com.rentano.text.html.TextImageGetter;
import com.rentano.views.CommentListAdapter;

import java.util.ArrayList;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Page 1 is fetched by the init load, so paging starts here. totalPages stays 0 until a load
     * finds comments.
     */
    int currentPage = 1;
    int totalPages=0;

    public TextView postNameView=null;
    public TextView postContentView =null;
    public TextView quoteTimeView=null;
    public TextView quoteContentView=null;
    public TextView postTimeView=null;
    public TextView replyCountView=null;

    public ListView commentListView = null;
    public LinearLayout loadMoreLayout=null;
    public ImageView avatarView = null;
    private Button inputButton;
    private ImageView inputImage;
    private ImageView keyboardImage;
    private ImageView atImage;

    private RelativeLayout quoteLayout;
    private RelativeLayout inputBar;

    private ImageView backButton;
    EditText inputText;
    ArrayList commentList;
    ArrayList moreCommentList;
    private PostItem replyListData;
    StatusResult commentResult;
    /**
     * Either w_comment or w_reply. onClick chooses the task action from it, and setInputMode
     * chooses the button label and icons.
     */
    private	String mode = "w_comment";
    public CommentListAdapter commentAdapter;//点评列表适配器
    int loadCounter = 0;
    int replyCounter = 0;
    int commentCounter = 0;
    int pageCounter = 0;
    Dialog loadingDialog;
    private LinearLayout commentLayout;
    private LinearLayout touchLayout;
    TextView loadMoreText;
    ProgressBar footerProgress;
    DisplayImageOptions displayOptions;
    Intent intent;
    String topicId;
    String forumId;
    SharedPreferences prefs;
    String uid;
    String username;
    private Handler handler;
    Html.ImageGetter imageGetter = new TextImageGetter(null, this);
    void initDisplay() {

        View headView = LayoutInflater.from(this).inflate(R.layout.comment_listhead, null);
        postNameView = (TextView) headView.findViewById(R.id.post_name);
        postContentView = (TextView) headView.findViewById(R.id.post_message_1);
        postTimeView = (TextView) headView.findViewById(R.id.post_time);
        replyCountView = (TextView) headView.findViewById(R.id.post_num);
        commentListView = (ListView) findViewById(R.id.commentlist);
        avatarView = (ImageView) headView.findViewById(R.id.avater);
        quoteTimeView=(TextView)headView.findViewById(R.id.post_yy_time);
        quoteContentView=(TextView)headView.findViewById(R.id.post_yy_message);
        loadMoreText=(TextView)findViewById(R.id.more_buttom_text);
        inputBar = (RelativeLayout)findViewById(R.id.input_bar);
        inputBar.setVisibility(View.GONE);

        quoteLayout = (RelativeLayout)findViewById(R.id.bq_view);
        quoteLayout.setVisibility(View.GONE);

        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);

        inputText = (EditText)findViewById(R.id.input_text);
        inputButton = (Button)findViewById(R.id.input_button);
        inputButton.setOnClickListener(this);
        footerProgress = (ProgressBar)findViewById(R.id.pulldown_footer_loading);
        loadMoreLayout=(LinearLayout)findViewById(R.id.more_buttom_layout);
        loadMoreLayout.setOnClickListener(this);
        // The reply's header view is added to the list, so it scrolls together with the comments.
        commentListView.addHeaderView(headView);//加载头部

        intent = getIntent();
        // The intent must carry this PostItem, because its tid and pid are read at once.
        replyListData = (PostItem)intent.getSerializableExtra("userReplyListDatas");
        topicId = replyListData.getTid();
        forumId = replyListData.getPid();

        prefs = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // With no saved login, uid is empty, and onClick then refuses to send.
        uid = prefs.getString("uid", "");
        username = prefs.getString("username", "");
        // Starts fetching comment page 1; the outcome reaches the handler through onPostExecute.
        new CommentLoadTask().execute("init");//初始化数据
        headView.findViewById(R.id.btn_comment).setOnClickListener(this);

        commentLayout = (LinearLayout)findViewById(R.id.commentlayid);
        commentLayout.setOnTouchListener(new CommentSwipeBackListener(this));

        touchLayout=(LinearLayout)findViewById(R.id.linear_touch);
        touchLayout.setOnTouchListener(new CommentListSwipeBackListener(this));

        commentListView.setOnTouchListener(new CommentListSwipeTouchListener(this));
    }

    /**
     * keyboardImage, inputImage and atImage are looked up in fillData, so this must run after it.
     * Comment mode hides those three icons; any other mode shows them and relabels the button as
     * reply. The input bar becomes visible in both cases.
     */
    void setInputMode(String mode){//点评模式,弹出输入框
        this.mode = mode;
        if(mode.equals("w_comment")){
            inputButton.setText("点评");
            keyboardImage.setVisibility(View.GONE);
            inputImage.setVisibility(View.GONE);
            atImage.setVisibility(View.GONE);
        }else{
            inputButton.setText("回复");
            keyboardImage.setVisibility(View.VISIBLE);
            inputImage.setVisibility(View.VISIBLE);
            atImage.setVisibility(View.VISIBLE);
        }
        inputBar.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the mode, reveals the input bar, then focuses the text field so the soft keyboard can
     * be shown for it. The hint is the comment prompt whatever the mode.
     */
    void openInput(String mode){
        this.mode = mode;
        setInputMode(mode);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();

        InputMethodManager imm =(InputMethodManager)inputText.getContext().getSystemService("input_method");
        // showSoftInput shows the keyboard for inputText and leaves it shown if it already is.
        imm.showSoftInput(inputText, 0);
        inputText.setHint("输入点评内容");

    }

    /**
     * Checks that the markers fillData cuts on appear in a usable order. There must be a
     * <blockquote>, the first <br /> after its end, a last </blockquote></div> after that <br />,
     * and some </div><br />. This order keeps every substring range in fillData valid.
     */
    private boolean hasQuoteMarkers(String s){
        int start = s.indexOf("<blockquote>");
        int br = s.indexOf("<br />");
        return start >= 0 && br >= start + "<blockquote>".length()
                && s.lastIndexOf("</blockquote></div>") >= br + "<br />".length()
                && s.lastIndexOf("</div><br />") >= 0;
    }

    void hideKeyboard(){

        ((InputMethodManager)inputText.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.inputText.getWindowToken(), 0);
    }



    /**
     * Fills the header views found in initDisplay and looks up the input icons that setInputMode
     * later uses.
     */
    void fillData() {//显示点评列表信息

        loadMoreText.setText(getResources().getString(R.string.loading));
        footerProgress.setVisibility(View.VISIBLE);
        postNameView.setText(replyListData.getAuthor());
        //引用部分内容
        if(replyListData.getMessage().length()>10){
            // A message longer than 10 characters that starts with "<div class" (any case) and
            // holds the quote markers below is treated as a quoted reply. A message of exactly
            // 10 characters takes the plain branch.
            if(replyListData.getMessage().substring(0,10).equalsIgnoreCase("<div class")==true && hasQuoteMarkers(replyListData.getMessage())){
                // For <div class=q><blockquote>T<br />Q</blockquote></div><br />R, the quote time
                // is T, the quote content is Q and the shown post is R.
                String postAllContent=replyListData.getMessage();
                findViewById(R.id.post_yy_layout).setVisibility(View.VISIBLE);
                String quoteTimeStr=postAllContent.substring(postAllContent.indexOf("<blockquote>")+"<blockquote>".length(),postAllContent.indexOf("<br />"));
                String quoteContentStr=postAllContent.substring(postAllContent.indexOf("<br />")+"<br />".length(),postAllContent.lastIndexOf("</blockquote></div>"));
                String postContentStr=postAllContent.substring(postAllContent.lastIndexOf("</div><br />")+"</div><br />".length());
                quoteTimeView.setText(quoteTimeStr);
                quoteContentView.setText(quoteContentStr);
                postContentView.setText(Html.fromHtml(postContentStr, imageGetter, null));
            }else {
                findViewById(R.id.post_yy_layout).setVisibility(View.GONE);
                // A long message without quote markers renders through HtmlImageGetter, which gets
                // postContentView and ForumPostActivity's shared bitmap cache and key list. Short
                // messages use the imageGetter field.
                HtmlImageGetter aa = new HtmlImageGetter(this, postContentView,null, ForumPostActivity.bitmapCache, ForumPostActivity.cachedBitmapKeys);
                postContentView.setText(Html.fromHtml(replyListData.getMessage(), aa, null));

            }
        }else{
            findViewById(R.id.post_yy_layout).setVisibility(View.GONE);
            postContentView.setText(Html.fromHtml(replyListData.getMessage(), imageGetter, null));
        }
        //点评时间
        postTimeView.setText(replyListData.getDateline());

        // A failure while building the avatar URL or starting the load is printed, and the rest of
        // the header is still filled.
        try {
            imageLoader.displayImage(AppUtils.getAvatarUrl(replyListData.getAuthorId(), 3), avatarView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        inputImage = (ImageView)findViewById(R.id.input_image);
        keyboardImage = (ImageView)findViewById(R.id.keyboard);
        atImage = (ImageView)findViewById(R.id.at_image);
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.avater_big)
                .showImageForEmptyUri(R.drawable.avater_big)
                .showImageOnFail(R.drawable.avater_big)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // Only the string "1" shows the list, backed by the comments carried inside the reply
        // itself; any other value hides it.
        if(replyListData.getComment().equals("1")==true){
            //点评
            commentListView.setVisibility(View.VISIBLE);

            commentAdapter =new CommentListAdapter(this, imageLoader, displayOptions,replyListData.getCommentList());
            commentListView.setAdapter(commentAdapter);
        }else{
            commentListView.setVisibility(View.GONE);
        }

        avatarView.setOnClickListener(this);
        postNameView.setOnClickListener(this);
    }

    /**
     * doInBackground maps an action string to a state string, and onPostExecute turns that state
     * into a Message for the handler. The action init loads page 1, onLoadMore loads the next page
     * if one remains, and sub_comment posts the input text. Any other action leaves the state
     * empty.
     */
    public class CommentLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String state = "";

            if(params[0].equals("init")){
                // The first item of page 1 carries the total count and the page size that paging
                // relies on.
                commentList = JsonProcess.getPostComment(topicId, forumId, "1");//初始化点评列表
                if (commentList != null && commentList.size() > 0) {
                    // Count fields must be numeric strings. Pages are total/perPage rounded up, for
                    // example 25/10 gives 3, and 20/10 gives 2.
                    int totalPageSize = Integer.parseInt(((CommentItem)commentList.get(0)).getCount());
                    int perSize=Integer.parseInt(((CommentItem)commentList.get(0)).getPageNum());
                    int pageNum=perSize>0?(totalPageSize+perSize-1)/perSize:1;//向上取整
                    totalPages=pageNum;
                    state = "state_comments";

                }else{
                    state = "mi_error";
                }
            }else if(params[0].equals("onLoadMore")){
                // totalPages is recomputed from page 1's first item before each further load.
                if (commentList != null && commentList.size() > 0) {
                    int totalPageSize = Integer.parseInt(((CommentItem)commentList.get(0)).getCount());
                    int perSize=Integer.parseInt(((CommentItem)commentList.get(0)).getPageNum());
                    int pageNum=perSize>0?(totalPageSize+perSize-1)/perSize:1;//向上取整
                    totalPages=pageNum;
                }
                // currentPage advances before the request, so it names the page being fetched.
                // With 3 pages, the first two load-more requests fetch pages 2 and 3, and the
                // third reports the finish state.
                if(totalPages>currentPage) {//加载更多
                    currentPage++;
                    moreCommentList = JsonProcess.getPostComment(topicId, forumId, currentPage + "");
                    if (moreCommentList != null && moreCommentList.size() > 0) {
                        state = "state_onLoadMore";
                    } else {
                        state = "mi_error";
                    }
                }else{
                    state = "state_onLoadMore_finish";
                }
            }else if(params[0].equals("sub_comment")){//发送点评
                // Only a null result counts as an error; any non-null StatusResult counts as sent,
                // whatever it contains.
                commentResult = JsonProcess.setPostComment(topicId, forumId, uid, inputText.getText().toString());
                if(commentResult != null){
                    state = "state_sub_comment";
                }else{
                    state = "mi_error";
                }

            }



            return state;
        }

        @Override
        protected void onPostExecute(String state) {
            super.onPostExecute(state);
            // An empty state matches none of these branches, so no message reaches the handler.
            if(state.equals("state_comments")){
                Message m = Message.obtain();
                m.what = 19;//加载点评列表
                handler.sendMessage(m);
            }else if(state.equals("state_onLoadMore")){
                Message m = Message.obtain();
                m.what = 18;//更多点评列表
                handler.sendMessage(m);
            }else if(state.equals("state_onLoadMore_finish")){
                Message m = Message.obtain();
                m.what = -18;//没有更多点评
                handler.sendMessage(m);
            } else if(state.equals("state_sub_comment")){
                Message m = Message.obtain();
                m.what = 17;//发表点评
                handler.sendMessage(m);
            }
            else if(state.equals("mi_error")){
                Message m = Message.obtain();
                m.what = -1;
                handler.sendMessage(m);
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_list);

        initDisplay();
        fillData();
        // Receives every Message sent by CommentLoadTask and by onClick.
        handler = new CommentListHandler(
                CommentListActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Dismisses only a dialog that exists and is showing, so a second call does nothing.
     */
    void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing() == true){
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The author name and the avatar both open the author's home page. They pass a
            // UserInfo built from the reply and isOther set to true.
            case R.id.post_name://进入用户中心
            case R.id.avater://头像
                intent = new Intent(this, TabMyHomeActivity.class);
                Bundle bundle = new Bundle();
                UserInfo userdata=new UserInfo();
                userdata.setUid(replyListData.getAuthorId());//uid
                userdata.setUsername(replyListData.getAuthor());//用户名
                userdata.setAuthorFace(replyListData.getAuthorFace());//用户头像
                bundle.putSerializable("userdata", userdata);
                bundle.putBoolean("isOther", true);
                intent.putExtras(bundle);

                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.input_button://回复。点评
                // Checks run in order: login, then network, then non-empty input. Empty input does
                // nothing, and only an actual send shows the centered loading dialog.
                if(uid == null){//用户未登录
                    AppUtils.showToast(this,
                            "您还没有登录，请先登录账户!", 2);
                }else if(uid.equals("")){
                    AppUtils.showToast(this,
                            "您还没有登录，请先登录账户!", 2);
                }
                else if(!AppUtils.isNetworkAvailable(this)){
                    Message m = Message.obtain();
                    m.what = 11;//网络不可用
                    handler.sendMessage(m);
                }else if(!inputText.getText().toString().equals("")){
                    loadingDialog = AppUtils.showCenteredDialog(CommentListActivity.this, R.layout.loading, 0, 0);

                    // w_reply sends the sub_reply action; every other mode posts a comment.
                    if(mode.equals("w_reply")){//回复
                        new CommentLoadTask().execute("sub_reply");
                    }
                    else{
                        new CommentLoadTask().execute("sub_comment");
                    }

                }
                break;
            case R.id.more_buttom_layout://加载更多
                // The footer switches to its loading state before the next page is requested.
                loadMoreText.setText("正在加载...");
                footerProgress.setVisibility(View.VISIBLE);
                new CommentLoadTask().execute("onLoadMore");
                break;
            case R.id.btn_comment:
                // The header's comment button always opens input in comment mode.
                openInput("w_comment");
                break;

        }

    }
}
