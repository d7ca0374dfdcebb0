/*
 * Lets a user write a post with a subject, body text, emoticons, @-mentions and pictures, then
 * sends it to the server in the background. Picture file paths live in imagePaths, which always
 * ends with an empty-string placeholder that ImageAdapter draws as the add-picture cell.
 * onActivityResult fills that list from the picture picker (request 3) and inserts mention names
 * from the friend picker (request 7). The post button checks the saved uid and the network, builds
 * the body text and runs PostTask, which encodes the pictures, calls JsonProcess.sendThread and
 * reports to resultHandler with message codes 21 or -1 (0 when offline). The emoticon pager, the
 * back key, the back button and a rightward swipe decide what is shown, hidden or closed, and
 * onCreate writes the static picture limits on PostThreadActivity that the picker branches read.
 */
package com.rentano.android.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rentano.android.R;
import com.rentano.android.SelectPicActivity;
import com.rentano.android.login.LoginActivity;
import com.rentano.android.plate.PostThreadActivity;
import com.rentano.android.plate.PushAtFriendsActivity;
import com.rentano.common.AppUtils;
import com.rentano.common.BaseActivity;
import com.rentano.common.BitmapUtil;
import com.rentano.common.CommonUtils;
import com.rentano.common.Emoticons;
import com.rentano.common.ImageEncoder;
import com.rentano.frame.JsonProcess;
import com.rentano.views.ResizeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * @ClassName: PicturePostActivity 
 * @Description:发帖
 */
public class PicturePostActivity extends BaseActivity implements GestureDetector.OnGestureListener,
                                                         View.OnClickListener,
                                                         View.OnTouchListener{

  /**
   * Thumbnail strip; hidden while the emoticon panel is open and shown again once pictures are
   * added or the keyboard handler reports arg1 1 with the panel closed.
   */
  private HorizontalScrollView imageScroll;
  Button postButton;
  EditText subjectEdit, contentEdit;
  ProgressBar progressBar;
  private LinearLayout imageContainer;
  private ImageButton expressionToggle;
  private String photoPath = null;
  /**
   * Every thumbnail built by ImageAdapter.getView is appended here so onDestroy can recycle it;
   * entries may be null, which onDestroy checks for.
   */
  private List bitmaps = null;
  private RelativeLayout expressionPanel;
  private LinearLayout pageSelector;
  private ImageView page0Indicator, page1Indicator, page2Indicator;
  private ViewPager viewPager;
  ArrayList<View> pageViews;
  private ArrayList forumList4;
  LayoutInflater inflater;
  private GridView expressionGrid, expressionGridSecond,imageGrid;
  PagerAdapter pageChangeListener;
  /**
   * forumId is sent as the target forum; uid is read from the "loginInfo" preferences only when
   * the post button is pressed.
   */
  private String forumId = "157", uid = "";
  private Context context;
  private final int modeImage = 1, modeAt = 2, modeSelect = 1;
  /*第一页表情的数量*/
  int expressionCount=14;
  /**
   * Sent to PushAtFriendsActivity with entries containing "default" filtered out, together with
   * its unfiltered size.
   */
  ArrayList atFriends=new ArrayList();
  /**
   * Chosen picture paths in pick order, followed by one "" placeholder kept last. onCreate seeds
   * it as [""], so the number of pictures is size() - 1.
   */
  ArrayList imagePaths=new ArrayList();
  /**
   * Reused across post attempts; uploadPost empties it before encoding, so pictures from a failed
   * attempt are not sent twice.
   */
  private StringBuffer imageBuffer=new StringBuffer();
  private SharedPreferences prefs;
  private Intent intent;
  protected MotionEvent lastEvent = null;
  GestureDetector gestureDetector;
  int touchState = 0;
  int[] expressions;
  TextView imageCountText;
  ProgressDialog postProgressDialog;
  /**
   * Result of the last sendThread call; null is treated as a failed send.
   */
  com.rentano.data.StatusResult postResult;
  /**
   * The post button does nothing unless this is true.
   */
  boolean canPost=false;
  BaseAdapter imageAdapter;
  
  String postContent;
  int pendingCount = 0;
  private ArrayList pendingList = new ArrayList();

  private ArrayList tempList = new ArrayList();

  private String[] expressionNames;
  String[] expressionCodes;
  /**
   * Receives what = 21 after a successful send, -1 after a failed one and 0 when no network is
   * available.
   */
  private Handler resultHandler=new PicturePostHandler(this);
  
  /**
   * Stays 0 until the first arg1 == 1 message reaches KeyboardHandler, so initDisplay runs only on
   * that first message.
   */
  int expressionState=0;
 
  /**观察输入内容*/
  TextWatcher textWatcher=new PicturePostTextWatcher(this);
  /**
   * Handles what == 1 messages, where arg1 == 1 and any other arg1 select two different layouts of
   * the strip, panel and toggle icon.
   */
  KeyboardHandler keyboardHandler=new KeyboardHandler();
/**发帖*/
  private class PostTask extends AsyncTask {

      @Override
      protected Object doInBackground(Object... params){
          // execute is given a String[], which arrives as the varargs array itself, so this cast
          // holds.
          return uploadPost((String[]) params);
      }

      @Override
      protected void onPostExecute(Object content){
          String result = (String) content;
          onPostResult(result);
      }

      /**
       * Returns "state_post_new" when sendThread returns a result, "mi_error" when it returns
       * null, and "" for any other command or an empty subject.
       */
      protected String uploadPost(String... params){
          String cmd = params[0];
         
          if (cmd.equals("post_bt_new")) {
              if (imageBuffer != null && imageBuffer.length() > 0) {
                  imageBuffer.delete(0, imageBuffer.length());
              }
              // An empty subject skips the send; the "" result then sends no handler message.
              if (!subjectEdit.getText().toString().equals("")) {
                
                  // Each non-empty path is loaded, encoded and appended, with "|||" after every
                  // picture but the last. The last is the final index, or the one before it when
                  // the final entry is the "" placeholder. Example: ["a","b",""] gives
                  // enc(a)|||enc(b).
                  for (int i = 0; i < imagePaths.size(); i++) {
                      if (!imagePaths.get(i).equals("")) {
                          if (i == imagePaths.size() - 1 || (i == imagePaths.size() - 2 && imagePaths.get(i + 1).equals(""))) {
                              imageBuffer.append(ImageEncoder.encodeBitmap(BitmapUtil.loadSampledBitmap(imagePaths.get(i).toString())));
                          } else {
                              imageBuffer.append(ImageEncoder.encodeBitmap(BitmapUtil.loadSampledBitmap(imagePaths.get(i).toString())) + "|||");
                          }
                          
                          
                      }
                  }
                  // Called off the UI thread; params[1] is the body text prepared by onClick, and
                  // the two empty strings fill fixed arguments of sendThread.
                  postResult=  JsonProcess.sendThread(forumId, 
                                                              subjectEdit.getText().toString(), 
                                                              params[1],//正文
                                                              uid, 
                                                              "", 
                                                              "", 
                                                              imageBuffer);
                  if(postResult!=null){
                      return "state_post_new";
                  }else{
                      return "mi_error";
                  }
              }

          }
         return "";
      }

    /**
     * Turns the status string into a handler message: 21 for success, -1 for failure, nothing for
     * "".
     */
    protected void onPostResult(String result){
          super.onPostExecute(result);

          if (result.equals("state_post_new")) {
              Message msg = Message.obtain();
              msg.what = 21;
              resultHandler.sendMessage(msg);
             
              /*发送帖子成功*/
          }else if(result.equals("mi_error")){
              Message msg = Message.obtain();
              msg.what = -1;
              resultHandler.sendMessage(msg);
          }
        
      }
  }

  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.picture_post_layout);
      context = this;
      
      // Seven entries counting the "" placeholder, so at most six pictures; remainingImageCount
      // starts at six to match.
      PostThreadActivity.maxImageCount=7;
      PostThreadActivity.remainingImageCount=6;
     
      // Must come before initViews: the adapter draws this "" entry as the add-picture cell, and a
      // non-empty list makes the strip visible.
      imagePaths.add("");

      // The shared list on PostThreadActivity is replaced with a fresh empty one each time this
      // screen is created.
      PostThreadActivity.imagePaths = new ArrayList();
     
      /*捕捉图片集合*/
      bitmaps = new ArrayList();
      
      initViews();
      ((ResizeLayout) findViewById(R.id.root_layout))
              .setOnSizeChangedListener(new PicturePostResizeListener(this));
      // The activity is its own gesture listener; onTouch forwards events here, so onTouch must
      // not run before this point.
      gestureDetector = new GestureDetector(this);
      gestureDetector.setIsLongpressEnabled(true);
  }
  
 
  /**
   * 覆写实体按键KEYCODE_BACK点击事件：如果有表情界面，需要隐藏表情界面
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

      boolean isSend = true;
      // Keys other than back go to super.onKeyDown. Back returns false only when it closed the
      // emoticon panel.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (expressionPanel.getVisibility() == View.VISIBLE) {
              hideExpressionPanel();
              expressionToggle.setBackgroundResource(R.drawable.edittext_keyboard);
              isSend = false;
          } else {
              // Only the body text is checked; a typed subject with an empty body closes without
              // asking.
              if (contentEdit.getText().length() > 0) {
                  showDiscardDialog();
              } else {
                  this.finish();
                  overridePendingTransition(R.anim.writer__enter, R.anim.writer__exit);
              }
          }

      }

      // For Back, true means consumed; false is returned only after the emoticon panel was closed.
      return keyCode == KeyEvent.KEYCODE_BACK ? isSend : super.onKeyDown(keyCode, event);
  }

  /**
   * The confirm label sits on the negative button and closes through the exit listener, while
   * "继续发布" on the positive button only dismisses.
   */
  private void showDiscardDialog(){
      new AlertDialog.Builder(this).setMessage("确定取消发布吗？")
              .setNegativeButton("确定", new PicturePostExitDialogListener(this))
              .setPositiveButton("继续发布", new PicturePostDismissDialogListener(this))
              .create()
              .show();
  }

  /* 软键盘，显示输入光标，定位 */
  void initDisplay(){
      // Puts the cursor in the subject field, then toggleSoftInput shows the keyboard if it is
      // hidden or hides it if it is showing.
      subjectEdit.setFocusableInTouchMode(true);
      subjectEdit.requestFocus();
      InputMethodManager inputManager =
              (InputMethodManager) subjectEdit.getContext()
                      .getSystemService(
                              Context.INPUT_METHOD_SERVICE);
      inputManager.toggleSoftInput(
              InputMethodManager.SHOW_IMPLICIT,
              InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Wires views and listeners, loads the emoticon tables, builds the pager and binds the picture
   * grid to imagePaths; it runs once from onCreate.
   */
  private void initViews(){

     intent= this.getIntent();
     // Optional forum list passed by the caller; it is kept here and not read again in this class.
     forumList4=(ArrayList) intent.getSerializableExtra("myforumLists");
      subjectEdit = (EditText) findViewById(R.id.subject);
      contentEdit = (EditText) findViewById(R.id.content);
      imageContainer = (LinearLayout) findViewById(R.id.imageviews);
      findViewById(R.id.selectImage).setOnClickListener(this);
      findViewById(R.id.back).setOnClickListener(this);
      postButton = (Button) findViewById(R.id.post_bt_new_bg);
      postButton.setOnClickListener(this);
      subjectEdit.addTextChangedListener(textWatcher);
      contentEdit.addTextChangedListener(textWatcher);

      inflater = LayoutInflater.from(this);
      imageScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
      expressionToggle = (ImageButton) findViewById(R.id.imageButton3);
      expressionToggle.setOnClickListener(this);
      findViewById(R.id.imageAt).setOnClickListener(this);

      /*表情的集合*/
      expressionPanel = (RelativeLayout) findViewById(R.id.bq_view);

      pageSelector = (LinearLayout) findViewById(R.id.page_select);
      page0Indicator = (ImageView) findViewById(R.id.page0_select);
      page1Indicator = (ImageView) findViewById(R.id.page1_select);
      page2Indicator = (ImageView) findViewById(R.id.page2_select);

      expressions = Emoticons.emoticonIds;
      expressionNames=Emoticons.emoticonCodes;
      expressionCodes = Emoticons.emoticonLabels;

      viewPager = (ViewPager) findViewById(R.id.viewpager);
      // Needs inflater and viewPager, both set above; the panel is then hidden so the screen opens
      // on plain text input.
      initPager();
      hideExpressionPanel();
      imageCountText=(TextView) findViewById(R.id.img_num);
      imageGrid = (GridView) findViewById(R.id.grv_content);
      // The adapter keeps the same list object as imagePaths, so changes made in onActivityResult
      // appear after notifyDataSetChanged.
      imageAdapter = new ImageAdapter(this,imagePaths);
      imageGrid.setAdapter(imageAdapter);
      if(!imagePaths.isEmpty()){
          imageScroll.setVisibility(View.VISIBLE);
      }
      imageGrid.setOnItemLongClickListener(new PicturePostItemLongClickListener(this));
  }

  /**
   * Builds two emoticon pages. initExpressionGrid must run first because it creates pageViews; the
   * second grid starts empty and is filled when page 1 is selected.
   */
  private void initPager(){
      initExpressionGrid();
      expressionGridSecond = (GridView) inflater.inflate(R.layout.grid_baby, null);
      pageViews.add(expressionGridSecond);
      initPageListener();
      viewPager.setAdapter(pageChangeListener);
      viewPager.setOnPageChangeListener(new PagerIndicatorListener());
  }

  /**表情页面适配器*/
  private void initPageListener(){

      // Despite its name, this field holds the PagerAdapter that serves pageViews.
      pageChangeListener = new PicturePostPagerAdapter(this);
  
}

  /**
   * The first page shows expressions[0..expressionCount-1] and then a delete cell, so with 14
   * icons position 14 is delete. It needs at least expressionCount entries in expressions.
   */
  private void initExpressionGrid() {
    pageViews = new ArrayList(); 
      expressionGrid = (GridView) inflater.inflate(R.layout.grid_baby, null);
      List data = new ArrayList();
      for (int i = 0; i < expressionCount; i++) {
          Map map = new HashMap();
          map.put("image", expressions[i]);
          data.add(map);
      }
      Map map = new HashMap();
      map.put("image", R.drawable.edittext_del);
      data.add(map);
      SimpleAdapter adapter =
              new SimpleAdapter(context,
                      data,
                      R.layout.singleexpression,
                      new String[] {"image"},
                      new int[] {R.id.image});
      expressionGrid.setAdapter(adapter);
      expressionGrid.setOnItemClickListener(new PicturePostEmoticonClickListener(this));
      pageViews.add(expressionGrid);
  }

  /**
   * Opening the panel also hides the thumbnail strip and keeps the body editable, so it still
   * takes focus and input while the panel is open.
   */
  private void showExpressionPanel(){
      imageScroll.setVisibility(View.GONE);
      expressionPanel.setVisibility(View.VISIBLE);
      expressionToggle.setBackgroundResource(R.drawable.edittext_keyboard);
      viewPager.setVisibility(View.VISIBLE);
      pageSelector.setVisibility(View.VISIBLE);
     
      contentEdit.setFocusable(true);
      contentEdit.setFocusableInTouchMode(true);
  }

  /**
   * Leaves the thumbnail strip as it is; callers set its visibility separately.
   */
  private void hideExpressionPanel(){
      expressionPanel.setVisibility(View.GONE);
      expressionToggle.setBackgroundResource(R.drawable.edittext_expression);
      viewPager.setVisibility(View.GONE);
      pageSelector.setVisibility(View.GONE);
  }

  /**
   * 点击事件
   */
  @Override
  public void onClick(View v){

      switch (v.getId()) {

          // Only opens the panel; it is closed by the Back key or by a KeyboardHandler message
          // with arg1 other than 1.
          case R.id.imageButton3:

              imageScroll.setVisibility(View.GONE);
              toggleExpression(true);
              break;

              case R.id.back:
                  if (contentEdit.getText().length() > 0) {
                      showDiscardDialog();
                  } else {
                      this.finish();
                      overridePendingTransition(R.anim.writer__enter, R.anim.writer__exit);
                  }

                  break;

          // Clicks on the grid's add-picture cell arrive here, because ImageAdapter sets the
          // activity as that icon's listener. Size includes the placeholder, so with a limit of 7
          // the picker opens only while fewer than six pictures are chosen.
          case R.id.img_icon:
              if (imagePaths != null && imagePaths.size() >= PostThreadActivity.maxImageCount) {
                  AppUtils.showToast(this,
                          "最多上传" + PostThreadActivity.maxImageCount + "张照片",
                          1);
              } else {
                  intent = new Intent(this, SelectPicActivity.class);
                  // Request code 3 routes the picker's result to the picture branch of
                  // onActivityResult.
                  startActivityForResult(intent, 3);
              }
              break;

          case R.id.selectImage:

              // Same limit check as the grid's add cell, reached from the separate selectImage
              // button.
              if (imagePaths != null && imagePaths.size() >= PostThreadActivity.maxImageCount) {
                  AppUtils.showToast(this,
                          "最多上传" + (PostThreadActivity.maxImageCount - 1) + "张照片",
                          1);
              } else {
                  intent = new Intent(this, SelectPicActivity.class);
                  startActivityForResult(intent, 3);
              }

              break;
          case R.id.imageAt:
              intent = new Intent(this, PushAtFriendsActivity.class);
              Bundle bundle = new Bundle();
              bundle.putBoolean("sendPost", true);
              bundle.putStringArrayList("dataList", filterDefault(atFriends));
              bundle.putInt("size", atFriends.size());
              intent.putExtras(bundle);
              // Request code 7 routes the chosen names to the mention branch of onActivityResult.
              startActivityForResult(intent, 7);

              break;

          case R.id.post_bt_new_bg:
              if (canPost) {
                  // An empty or missing uid sends the user to LoginActivity, and nothing is
                  // posted.
                  prefs=this.getSharedPreferences("loginInfo", this.MODE_PRIVATE);
                  uid=prefs.getString("uid", "");
                  if(uid.equals("")){
                      intent=new Intent(this,LoginActivity.class);
                      startActivity(intent);
                  }else{
                      if (AppUtils.isNetworkAvailable(this)) {
                          String content = contentEdit.getText().toString();
                          contentBuilder = new StringBuilder();

                          // When the body contains at least one "[", the loop runs once per split
                          // piece. Each positive index from appendBracketCode plus one becomes the
                          // new start of content, and what is left is appended at the end.
                          // Example: "a[1]b" splits into two pieces, so the loop runs twice.
                          String[] strs = content.split("\\[");
                          if (strs.length > 1) {
                              for (int i = 0; i < strs.length; i++) {
                                  int pound = appendBracketCode(content, "");
                                  if (pound > 0) {
                                      pound = pound + 1;
                                      content = content.substring(pound);
                                  }
                              }
                              contentBuilder.append(content);
                          } else {
                              contentBuilder.append(content);
                          }

                          // Shown before the task starts; the task's result reaches resultHandler
                          // later through onPostResult.
                          postProgressDialog =
                                  CommonUtils.createProgressDialog(this,
                                          null,
                                          "正在处理中...",
                                          false,
                                          true);
                          // The String[] becomes uploadPost's params: index 0 selects the new-post
                          // command and index 1 is the body.
                          new PostTask().execute(new String[] {"post_bt_new",
                                  contentBuilder.toString()});
                      } else {
                          // Offline posting is reported through the handler with code 0 rather
                          // than by starting the task.
                          Message msg = Message.obtain();
                          msg.what = 0;
                          resultHandler.sendMessage(msg);
                      }
                  }
              }

              break;

          default:
              break;

      }

  }

  class KeyboardHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {

          // With arg1 == 1, the strip stays hidden if the panel is open and is otherwise shown;
          // the first such message also calls initDisplay. Any other arg1 hides the strip and the
          // panel and restores the expression icon.
          switch (msg.what) {
              case 1:
                  if (msg.arg1 == 1) {

                      if (expressionPanel.getVisibility() == View.VISIBLE) {
                          imageScroll.setVisibility(View.GONE);
                      } else {
                          if (expressionState == 0) {
                              initDisplay();
                          }
                          imageScroll.setVisibility(View.VISIBLE);
                      }

                      expressionState = 1;
                      expressionToggle.setBackgroundResource(R.drawable.edittext_keyboard);
                  } else {
                      imageScroll.setVisibility(View.GONE);
                      expressionToggle.setBackgroundResource(R.drawable.edittext_expression);
                      hideExpressionPanel();
                  }

                  break;
              default:
                  break;
          }
          super.handleMessage(msg);
      }
  }
  
  /**
   * With false it does nothing. With true, toggleSoftInput flips the keyboard's current state and
   * the emoticon panel is shown in place of the strip.
   */
  public void toggleExpression(boolean showKeyboard) {

      if (showKeyboard) {
          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
          imageScroll.setVisibility(View.GONE);

          showExpressionPanel();
      }
  }
  
  /**
   * Swaps the focus dot between the first two indicators and fills the second emoticon grid when
   * page 1 is chosen; page2Indicator is never changed here.
   */
  class PagerIndicatorListener implements ViewPager.OnPageChangeListener {
    final PicturePostActivity activity = PicturePostActivity.this;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        switch(arg0){
            case 0:
                page0Indicator.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                page1Indicator.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                break;
            case 1:
                page1Indicator.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
                page0Indicator.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
                // The adapter is rebuilt on every selection of page 1, showing expressions from
                // expressionCount to the end plus a delete cell. Example: 30 emoticons give 16
                // icons plus delete, 17 cells.
                List data = new ArrayList();
                for (int i = expressionCount; i < expressions.length; i++) {
                    Map map = new HashMap();
                    map.put("image", expressions[i]);
                    data.add(map);
                }
                Map map = new HashMap();
                map.put("image", R.drawable.edittext_del);
                data.add(map);

                SimpleAdapter adapter =
                        new SimpleAdapter(context,
                                data,
                                R.layout.singleexpression,
                                new String[] {"image"},
                                new int[] {R.id.image});
                expressionGridSecond.setAdapter(adapter);
                expressionGridSecond.setOnItemClickListener(new PicturePostInnerEmoticonListener(this));
                break;
            default:
                break;
        }
    }
  }
  
  /**
   * Request 3 adds pictures from "photo_path" (one path) or "photo_list" (several); request 7
   * inserts @-mention names at the cursor. Other results only go to super.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {


      if (resultCode == RESULT_OK && requestCode == 3) {
          photoPath = data.getStringExtra("photo_path");
          // A single path already in the list is rejected with a toast and not added again.
          if (photoPath != null && !photoPath.equals("")) {
              boolean flag = true;
              for (int i = 0; i < imagePaths.size(); i++) {
                  if (imagePaths.get(i).equals(photoPath)) {
                      flag = false;
                  }
              }
              if (flag) {
                  imagePaths.add(photoPath);
                  // Keeps the "" placeholder last. Example: [""] plus "a" gives ["","a"]; remove
                  // drops the first "" and add appends it again, giving ["a",""].
                  if (imagePaths.contains("")){
                      imagePaths.remove("");
                      imagePaths.add("");
                  }
                  imageContainer.setVisibility(View.VISIBLE);
                  imageAdapter.notifyDataSetChanged();
                  imageScroll.setVisibility(View.VISIBLE);
                  // Computed from a size that includes the placeholder: with a limit of 7 and
                  // ["a",""], remainingImageCount becomes 5.
                  PostThreadActivity.remainingImageCount = PostThreadActivity.maxImageCount - imagePaths.size();
              } else {
                  AppUtils.showToast(this, "已经选过了!", 1);
              }
          } else {

              // With several paths, each path already present adds one to remainingImageCount and
              // is skipped. Each new path is appended with the placeholder moved back to the end,
              // and the grid is refreshed after every addition.
              ArrayList arrayList = (ArrayList) data.getSerializableExtra("photo_list");

              if (arrayList != null) {
                  int listSize = arrayList.size();
                  boolean flag = true;
                  for (int j = 0; j < listSize; j++) {
                      flag = true;
                      for (int i = 0; i < imagePaths.size(); i++) {

                          if (imagePaths.get(i).equals(arrayList.get(j))) {
                              PostThreadActivity.remainingImageCount++;
                              flag = false;
                              break;
                          }
                      }

                      if (flag) {
                          imagePaths.add((String) arrayList.get(j));
                          if (imagePaths.contains("")){
                              imagePaths.remove("");
                              imagePaths.add("");
                          }
                          imageContainer.setVisibility(View.VISIBLE);
                          imageAdapter.notifyDataSetChanged();
                          imageScroll.setVisibility(View.VISIBLE);
                      }

                  }

              }
          }
          // Shows the number of pictures, not counting the placeholder: ["a","b",""] displays 2.
          // With only the placeholder the counter is hidden.
          if (imagePaths.size()<=1) {
              imageCountText.setVisibility(View.GONE);
          }else {
              imageCountText.setVisibility(View.VISIBLE);
              imageCountText.setText(imagePaths.size()-1+"");
          }

        
      } else if (resultCode == RESULT_OK && requestCode == 7) {

          // The cursor position is taken before the text is changed, so the names are inserted
          // where the user was typing.
          int start = contentEdit.getSelectionStart();
          ArrayList list = (ArrayList) data.getExtras().get("sendAtFd");
          String content = contentEdit.getText().toString();
          String trueContent = "";
          // strs.length - 1 counts the "@" separators already in the body; trailing ones are not
          // counted, because String.split drops trailing empty strings.
          String[] strs = content.split("@");
          Vector vs = new Vector();
          /*取出at好友信息*/
          for (int i = 0; i < list.size(); i++) {
              String s = (String) list.get(i);
              if (content.contains(s)) {
                  vs.add("");
              } else {
                  vs.add(s);
              }
          }
          /*把at好友信息显示到内容区域*/
          for (int i = 0; i < vs.size(); i++) {
              String s = (String) vs.get(i);
              trueContent = trueContent + s;
              // When the body already splits into more than five pieces, the collected text is
              // reset and the toast is repeated on each pass of the loop.
              if (strs.length > 5) {
                  trueContent = "";
                  Toast.makeText(this, "最多只能@5个好友", 1000).show();
              }
          }
          String[] trueStrs = trueContent.split("@");
          // When new plus existing mentions would pass five, only the first t = 5 - existing
          // entries of vs are inserted. Example: 3 existing and 4 chosen gives t = 2, so vs[0] and
          // vs[1] are inserted, including any "" entries.
          if (trueStrs.length - 1 + strs.length - 1 > 5) {

              int t = 5 - (strs.length - 1);
              String finalTxt = "";
              for (int j = 0; j < t; j++) {
                  String str = (String) vs.get(j);
                  finalTxt = finalTxt + str;
              }
              contentEdit.getText().insert(start, finalTxt);
          } else {

              contentEdit.getText().insert(start, trueContent);
          }
      }

      super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onDestroy(){
      super.onDestroy();
    
      // Recycles each thumbnail collected by ImageAdapter once the screen is destroyed, skipping
      // null and already-recycled entries.
      if(bitmaps==null){
          return;
      }else{
          for (int i = 0, len = bitmaps.size(); i < len; i++) {
              Bitmap bmp = (Bitmap) bitmaps.get(i);
              if (bmp != null && !bmp.isRecycled()) {
                  bmp.recycle();
                 
              }
          }
      }
     
  }
  
  /**
   * Returns a new list without the entries containing "default", leaving the input untouched;
   * every element must be a String, or the loop's cast throws.
   */
  private ArrayList filterDefault(ArrayList atl) {
      ArrayList tl = new ArrayList();
      for (String s : (ArrayList<String>) atl) {
          if (!s.contains("default")) {
              tl.add(s);
          }
      }
      return tl;
  }
  @Override
  public boolean onTouch(View view, MotionEvent event) {

      return gestureDetector.onTouchEvent(event);
  }

  
  /*手势滑动实现*/
  @Override
  public boolean onDown(MotionEvent event) {
      // A copy of the down event is saved so onFling still has a start point when the detector
      // passes a null first event; returning true keeps the detector tracking the gesture.
      this.lastEvent = MotionEvent.obtain(event);
      System.err.println("ondown");
      return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

      // Falls back to the last down event saved by onDown.
      if (e1 == null) {
          e1 = lastEvent;
      }

      if (e1 != null && e2 != null) {
          // This finishes the screen on a rightward swipe of more than 100 px, faster than 100
          // px/s, whose vertical drift is under 50 px in either direction.
          if ((e2.getX() - e1.getX()) > 100.0F
                  && Math.abs(velocityX) > 100.0F
                  && (((e1.getY() - e2.getY()) >= 0 && (e1.getY() - e2.getY()) < 50.0F)
                  || ((e2.getY() - e1.getY()) > 0 && (e2.getY() - e1.getY()) < 50.0F))) {
              finish();
              overridePendingTransition(R.anim.base_left_in, R.anim.right_out);

          } else if ((e1.getX() - e2.getX()) > 100.0F) {
              Math.abs(velocityX);
          }
      }
      // Returns false even after finishing, so the fling is never reported as consumed.
      return false;
  }

  @Override
  public void onLongPress(MotionEvent event) {
   
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return true;
  }

  @Override
  public void onShowPress(MotionEvent event) {
    
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
      
      return false;
  }
  /**
   * Draws one cell per imagePaths entry. Path entries show a thumbnail with a delete button. The
   * "" placeholder shows the add-picture icon while the list is below maxImageCount, and is hidden
   * once the limit is reached.
   */
  public class ImageAdapter extends BaseAdapter{
      final PicturePostActivity activity = PicturePostActivity.this;
      private Context context;
      
      ArrayList items;
    
      public ImageAdapter(Context context,ArrayList items) {
        this.context=context;
       
        this.items=items;
      }

      @Override
      public int getCount() {
        
          return items.size();
      }

      @Override
      public Object getItem(int position) {
       
          return items.get(position);
      }

      @Override
      public long getItemId(int position) {
         
          return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
          ImageViewHolder imageViewHolder;
          // Reuses the view holder stored in the recycled view's tag and inflates a new cell only
          // when no view is passed in.
          if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.adapter_main, null);
            imageViewHolder=new ImageViewHolder();
            imageViewHolder.icon=(ImageView) convertView.findViewById(R.id.img_icon);
            imageViewHolder.deleteButton=(ImageView) convertView.findViewById(R.id.delete_img);
            convertView.setTag(imageViewHolder);
          }else{
            imageViewHolder=(ImageViewHolder) convertView.getTag(); 
          }
          
          if(items.size()>position){
        
              imageViewHolder.deleteButton.setVisibility(View.VISIBLE);
              // A new listener is bound on each call so a recycled cell deletes the entry at its
              // current position.
              imageViewHolder.deleteButton.setOnClickListener(new PicturePostDeleteListener(this,position));
             
              String str=(String) items.get(position);
             if(str!=null && !str.equals("")){
                     BitmapFactory.Options opts = new BitmapFactory.Options();
                     // Halving both sides leaves about a quarter of the pixels before the
                     // thumbnail is scaled.
                     opts.inSampleSize = 2;  // width，hight设为原来的二分之一
                     imageViewHolder.sourceBitmap = BitmapFactory.decodeFile(items.get(position).toString(), opts);
                     if (imageViewHolder.sourceBitmap != null && !imageViewHolder.sourceBitmap.equals("")) {
                         imageViewHolder.thumbnailBitmap = BitmapUtil.scaleBitmap(imageViewHolder.sourceBitmap, 80);
                         imageViewHolder.icon.setBackgroundDrawable(new BitmapDrawable(imageViewHolder.thumbnailBitmap));
                     } else {
                         Toast.makeText(PicturePostActivity.this, "图片路径未知", 1000)
                                 .show();
                     }
                     imageViewHolder.icon.setVisibility(View.VISIBLE);
                     // A recycled cell may still hold the activity's click listener from an
                     // earlier placeholder binding; making it non-clickable keeps picture cells
                     // from opening the picker.
                     imageViewHolder.icon.setClickable(false);
                     // Recorded so onDestroy can recycle it; if decoding failed, this may add null
                     // or a thumbnail left from the cell's earlier binding.
                     PicturePostActivity.this.bitmaps.add(imageViewHolder.thumbnailBitmap);
             }else if(items.size()<PostThreadActivity.maxImageCount){
                         imageViewHolder.deleteButton.setVisibility(View.GONE);
                         imageViewHolder.icon.setVisibility(View.VISIBLE);
                         imageViewHolder.icon.setBackgroundResource(R.drawable.picture_addimg);
                         // Routes taps on the add cell to onClick's R.id.img_icon case, which
                         // enforces the picture limit.
                         imageViewHolder.icon.setOnClickListener(PicturePostActivity.this);
             }else{
                         imageViewHolder.deleteButton.setVisibility(View.GONE);
                         imageViewHolder.icon.setVisibility(View.GONE);
             }

          }
       
          return convertView;
      }
      
     /**
      * One holder per cell; the bitmap fields keep the last decoded source and thumbnail for that
      * cell.
      */
     class ImageViewHolder{
          private ImageView deleteButton,icon;
          private Bitmap sourceBitmap;
          private Bitmap thumbnailBitmap;
      }

  }


}
