/*
 * A profile home screen, hosted as an ActivityGroup, that shows either the signed-in user's own
 * data or another user's data, chosen by the "isOther" intent extra. onCreate reads the user from
 * the "userdata" extra, or from the "loginInfo" preferences when that gives no uid, then fills the
 * header views and embeds a child activity's decor view into homeMainLayout as the visible tab.
 * switchTab acts on selectedTabId: it either reloads space data through HomeDataTask or starts
 * TabTopFavActivity or TabTopDynamicActivity under a fixed id. Avatar images come back through
 * onActivityResult codes 5 or 6, go to a crop screen under code 7, and are then uploaded, with
 * each outcome posted as a message code to resultHandler. Mostly horizontal rightward swipes seen
 * by the GestureDetector finish the page and set AppConfig.pageIndex.
 */
package com.rentano.android.myself;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentano.android.R;
import com.rentano.common.AppConfig;
import com.rentano.common.AppUtils;
import com.rentano.common.ImageEncoder;
import com.rentano.data.AvatarUploadResult;
import com.rentano.data.UserInfo;
import com.rentano.frame.JsonProcess;
import com.rentano.image.helper.CropImageActivity;
import com.rentano.views.MyProgressBar;
import com.rentano.views.PullToRefreshView;
import com.telbetro.widget.CircularImage;

import java.io.File;

public class TabMyHomeActivity extends ActivityGroup implements GestureDetector.OnGestureListener, View.OnTouchListener{

 // 拍照保存的文件名
 static String photoFileName = "";
 /**
  * Resolved once at class load; screenshotDir is appDataDir plus "images/screenshots" on external
  * storage.
  */
 public static final File externalStorageDir = Environment  
   .getExternalStorageDirectory();
 public static final File appDataDir = new File(externalStorageDir,
   "My_xyzd");
 public static final File screenshotDir = new File(appDataDir,
   "images/screenshots");
 /**
  * One helper per mode; onResume reads headerHeight only from the helper that matches isOtherUser,
  * because only that one is created in onCreate.
  */
 public static PullToRefreshView mineScrollHelper, otherScrollHelper;
 SharedPreferences loginPrefs;
 Bitmap avatarBitmap;
 DisplayImageOptions avatarDisplayOptions;
 ImageLoader imageLoader;
 GestureDetector gestureDetector;

 private ImageView backImage;
 private Button rulesButton;
 private LinearLayout messageLayout;
 private LinearLayout contentLayout;
 private LinearLayout topBackgroundLayout;
 private MyProgressBar levelProgressBar;

 private String logTag = "TabMyHomeActivity";
 private Handler resultHandler;
 Intent tabIntent;
 LayoutInflater layoutInflater;
 String userId;
 private String avatarUrl, userName, groupTitle, coins;
 private String credits, upgradeCredit;

 CircularImage avatarView;
 TextView userNameView, dynamicText, threadText, photoText, attentionText;
 TextView popDynamicText, popThreadText, popPhotoText, popAttentionText;
 LinearLayout myInfoLayout, photoLayout, attentionLayout, threadsLayout,
   popMyInfoLayout, popPhotoLayout, popAttentionLayout, popThreadsLayout;
 /**
  * Static, so the last created instance decides what these point to; initUserData stores the same
  * three view ids in either the my* or the other* fields, depending on the mode.
  */
 static TextView myAuthText, myGradeText, myMoneyText, otherAuthText, otherGradeText, otherMoneyText;
 ScrollView scrollView;
 LinearLayout titleBar, popMenuLayout;

 View currentTabView;
 /**
  * switchTab sends it an empty message 0 after each embedded tab is swapped in.
  */
 Handler tabRefreshHandler = new MyHomeTabSwitchHandler(this);
 RelativeLayout homeMainLayout;
 UserInfo userData;
 UserInfo otherUserData;
 boolean isOtherUser = false;
 AvatarUploadResult avatarResult;
 private long lastEventTime = 0;
 int titleColor = R.color.base_top;
 /**
  * Copy of the latest down event, kept by onDown so that onFling and onScroll have a start point
  * when the detector passes them a null first event.
  */
 protected MotionEvent lastDownEvent = null;
 int pendingFlingState = 0;
 int scrollState = 0;
  /**
   * Resource id of a tab layout; initViews sets it to the threads tab, and switchTab dispatches on
   * it.
   */
  int selectedTabId;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  
  setContentView(R.layout.my_layout_top);
  scrollView = (ScrollView) findViewById(R.id.scroll);
  scrollView.setFadingEdgeLength(0);
  // Order matters: initUserData reads isOtherUser, which initViews needs, and initViews sets
  // popMenuLayout and topBackgroundLayout, which the scroll helpers below receive.
  initUserData();
  initViews();
  contentLayout = (LinearLayout) findViewById(R.id.linear);
  
  if (!isOtherUser) {
   initMineScrollHelper();
  } else {
   // In other-user mode pageCount is forced to 1, so the check that follows always passes and both
   // the scroll view and the content forward their touches to the gesture detector.
   AppConfig.pageCount=1;
   if(AppConfig.pageCount ==1){
    scrollView.setOnTouchListener(this);
       contentLayout.setOnTouchListener(this);
   }
   
   initOtherScrollHelper();
  }

  // Needs homeMainLayout, which initViews assigns, so it has to stay after initViews.
  showDefaultTab();
  // 创建回调处理器
  resultHandler = new TabMyHomeHandler(this);
  // This constructor takes the activity as the OnGestureListener; onTouch feeds it the touch
  // events.
  gestureDetector = new GestureDetector(this);
  gestureDetector.setIsLongpressEnabled(true);
  
  
 }

 // 设置等级的进度
 public void setLevelProgress(String cur, String next) {
  // Progress is cur*100/(cur+next) as a whole-number percent. For example, "30" and "70" give
  // 30*100/100 = 30. If next is missing, nextLevel stays 1 and the bar is hidden. Strings that are
  // not numbers throw NumberFormatException.
  int curLevel = 0, nextLevel = 1;
  if (cur != null && !cur.equals(""))
   curLevel = Integer.parseInt(cur);
  if (next != null && !next.equals("")) {
   nextLevel = Integer.parseInt(next);
   levelProgressBar.setVisibility(View.VISIBLE);
  } else {
   levelProgressBar.setVisibility(View.GONE);
  }
  int total = curLevel + nextLevel;
  // The zero check covers cur "0" with next "0", which would otherwise divide by zero.
  levelProgressBar.setProgress(total == 0 ? 0 : curLevel * 100 / total);
 }

 // 设置用户数据滚动处理器
 public void initMineScrollHelper() {
      // Both helpers get the same views; they differ only in the refresh listener they attach.
      mineScrollHelper = new PullToRefreshView(scrollView, contentLayout, this, popMenuLayout,topBackgroundLayout);
      mineScrollHelper.init();
      mineScrollHelper.setOnRefreshListener(new TabMyHomeRefreshListener(this));
 }
 
 public void initOtherScrollHelper(){
      otherScrollHelper = new PullToRefreshView(scrollView, contentLayout, this, popMenuLayout,topBackgroundLayout);
      otherScrollHelper.init();
      otherScrollHelper.setOnRefreshListener(new TabMyHomeSwipeListener(this));
 }
  
 @Override
 protected void onResume() {
  super.onResume();
  if(!isOtherUser){
   // topBackgroundLayout has height 0 until it is laid out, so headerHeight is filled in lazily
   // here, and only while it is still 0.
   if (mineScrollHelper.headerHeight == 0 && topBackgroundLayout != null){
    mineScrollHelper.headerHeight = topBackgroundLayout.getHeight();
   }
   // Within the header the current offset is applied again. At exactly header plus title-bar
   // height, with the floating menu hidden, the view jumps to the top; for example, with a header
   // of 300 and a title bar of 48, y=348 resets to 0.
   int y = scrollView.getScrollY();
   if(y <=mineScrollHelper.headerHeight){
    scrollView.scrollTo(0, y);
    scrollView.smoothScrollTo(0, y);
   }else if( y == mineScrollHelper.headerHeight+titleBar.getHeight() && popMenuLayout.getVisibility() == View.GONE){
    scrollView.scrollTo(0, 0);
    scrollView.smoothScrollTo(0, 0);
   }
  }else{
   // Other-user mode never assigns topBackgroundLayout in initViews, so the null check keeps
   // headerHeight at 0 here unless it is set elsewhere.
   if (otherScrollHelper.headerHeight == 0 && topBackgroundLayout != null){
    otherScrollHelper.headerHeight = topBackgroundLayout.getHeight();
   }
   int y = scrollView.getScrollY();
   if(y <=otherScrollHelper.headerHeight){
    scrollView.scrollTo(0, y);
    scrollView.smoothScrollTo(0, y);
   }else if( y == otherScrollHelper.headerHeight+titleBar.getHeight() &&popMenuLayout.getVisibility() == View.GONE){
    scrollView.scrollTo(0, 0);
    scrollView.smoothScrollTo(0, 0);
   }
  }
  
 }
 
 // 替换视图
 public void replaceTabView() {

  RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
  // Clearing the container first keeps exactly one tab view inside it.
  homeMainLayout.removeAllViews();
  homeMainLayout.addView(currentTabView, mParams);
 }

 // 切换视图处理器
 public void switchTab() {

  switch (selectedTabId) {
  // The info tab embeds no view; it only reloads the space data in the background.
  case R.id.myxx_relative:
   new HomeDataTask().execute(new String[]{"getmyhome"});
   break;
  case R.id.threads_relative:
   // 切换到主题
   tabIntent.setClass(TabMyHomeActivity.this, TabTopFavActivity.class)
     .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   // tabIntent is the intent that showDefaultTab created, reused each time, so extras from earlier
   // switches stay on it unless they are overwritten. Because the id "activity2" matches
   // showDefaultTab, this tab shares its entry in the LocalActivityManager.
   tabIntent.putExtra("uid", userId);
   tabIntent.putExtra("type", "thread");
   tabIntent.putExtra("isOther", isOtherUser);
   currentTabView = getLocalActivityManager()
     .startActivity("activity2", tabIntent).getDecorView();
   this.replaceTabView();
   tabRefreshHandler.sendEmptyMessage(0);
   break;
  case R.id.photo_relative:
   // 切换到回复
   tabIntent.setClass(TabMyHomeActivity.this, TabTopFavActivity.class)
     .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   tabIntent.putExtra("uid", userId);
   // Same target activity as the threads tab, told apart by type "reply" and the separate id
   // "activity3".
   tabIntent.putExtra("type", "reply");
   tabIntent.putExtra("isOther", isOtherUser);
   currentTabView = getLocalActivityManager()
     .startActivity("activity3", tabIntent).getDecorView();
   this.replaceTabView();
   tabRefreshHandler.sendEmptyMessage(0);
   break;
  case R.id.attention_relative:
   // 切换到动态
   tabIntent.setClass(TabMyHomeActivity.this, TabTopDynamicActivity.class)
     .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   // This branch does not set "isOther", so the value left from an earlier put stays on the reused
   // intent.
   tabIntent.putExtra("uid", userId);
   tabIntent.putExtra("type", "thread");
   currentTabView = getLocalActivityManager()
     .startActivity("activity4", tabIntent).getDecorView();
   this.replaceTabView();
   tabRefreshHandler.sendEmptyMessage(0);
   break;

  default:
   break;
  }

 }

 private void initUserData() {
  tabIntent = this.getIntent();
  // The uid taken from this extra decides whether the preference fallback below runs.
  userData = (UserInfo) tabIntent
    .getSerializableExtra("userdata");
  isOtherUser = tabIntent.getBooleanExtra("isOther", false);
  if(userData!=null){
      userId = userData.getUid();
      avatarUrl = userData.getAuthorFace();
      userName = userData.getUsername();
      credits = userData.getCredits();
      upgradeCredit = userData.getUpgradeCredit();
      groupTitle = userData.getGroupTitle();
  }
  
  loginPrefs = this.getSharedPreferences("loginInfo", MODE_PRIVATE);
  
  //从前个页面中取不出用户数据时
  if(null == userId || userId.equals("")){
      // The fallback also reads coins from "extcredits2"; when the extra is used, coins stays null
      // and the money label is not filled.
      userId = loginPrefs.getString("uid", "");
      avatarUrl = loginPrefs.getString("faceurl", "");
      userName = loginPrefs.getString("username", "");
      credits = loginPrefs.getString("credits", "");
      upgradeCredit = loginPrefs.getString("upgradecredit", "");
      groupTitle = loginPrefs.getString("grouptitle", "");
      coins = loginPrefs.getString("extcredits2", "");
  }
  
  avatarView = (CircularImage) findViewById(R.id.my_avatar);
  userNameView = (TextView) findViewById(R.id.my_username);
  levelProgressBar = (MyProgressBar) findViewById(R.id.progress);
  backImage = (ImageView) findViewById(R.id.myback);
  // backImage (myback) is hidden in every mode; in other-user mode, initViews shows a different
  // back view (R.id.back).
  backImage.setVisibility(View.GONE);
  rulesButton = (Button) findViewById(R.id.myrulesid);
  messageLayout = (LinearLayout) findViewById(R.id.mymessage);
  //设置 他人页面 的 让部分控件隐藏
  if(isOtherUser){
      backImage.setVisibility(View.GONE);
      rulesButton.setVisibility(View.GONE);
      messageLayout.setVisibility(View.GONE);
  }
  
  if(!isOtherUser){
      backImage.setVisibility(View.GONE);
      rulesButton.setVisibility(View.VISIBLE);
      myAuthText = (TextView) findViewById(R.id.authentication);
      myGradeText = (TextView) findViewById(R.id.grade);
      myMoneyText = (TextView) findViewById(R.id.momey);
  }else{
      otherAuthText = (TextView) findViewById(R.id.authentication);
      otherGradeText = (TextView) findViewById(R.id.grade);
      otherMoneyText = (TextView) findViewById(R.id.momey);
  }
  //设置用户数据
  imageLoader = ImageLoader.getInstance();
  
  // The same drawable is used as stub, for an empty URI and on failure; images are cached in
  // memory only, and onDestroy clears that cache.
  avatarDisplayOptions =  new DisplayImageOptions.Builder()
     .showStubImage(R.drawable.avater_big)
     .showImageForEmptyUri(R.drawable.avater_big)
     .showImageOnFail(R.drawable.avater_big)
     .cacheInMemory(true).build();
  if(userId != null && !userId.equals("")){
      // The avatar URL is built from userId through AppUtils, not from avatarUrl.
      imageLoader.displayImage(AppUtils.getAvatarUrl(userId, 1), avatarView, avatarDisplayOptions);
      
      userNameView.setText(userName);
      
      if(credits !=null && !credits.equals("")){
          if(!isOtherUser){
              myAuthText.setText("积分：" + credits);
          }else{
              otherAuthText.setText("积分：" + credits);
          }
      }
      
      if (groupTitle != null && !groupTitle.equals("")) {
          if(!isOtherUser){
              myGradeText.setText("等级：" + groupTitle);
          }else{
              otherGradeText.setText("等级：" + groupTitle);
          }
      }
      if (coins != null && !coins.equals("")) {
          if(!isOtherUser){
              myMoneyText.setText("金币：" + coins);
          }else{
              otherMoneyText.setText("金币：" + coins);
          }
      }
      // Runs after the labels, with credits as the current value and upgradeCredit as the
      // remainder.
      setLevelProgress(credits, upgradeCredit);
  }
  
 }

 private void initViews() {
  
  //原来的按钮
  titleBar = (LinearLayout) findViewById(R.id.layout_title_bar);
  homeMainLayout = (RelativeLayout) findViewById(R.id.layout_home_main);
  layoutInflater = this.getLayoutInflater();

  myInfoLayout = (LinearLayout) findViewById(R.id.myxx_relative);
  photoLayout = (LinearLayout) findViewById(R.id.photo_relative);
  attentionLayout = (LinearLayout) findViewById(R.id.attention_relative);
  threadsLayout = (LinearLayout) findViewById(R.id.threads_relative);
  dynamicText = (TextView) findViewById(R.id.txt_dynamic);
  threadText = (TextView) findViewById(R.id.txt_thread);
  photoText = (TextView) findViewById(R.id.txt_photo);
  attentionText = (TextView) findViewById(R.id.txt_attention);

  // In own mode the title bar is hidden and the floating tab bar is bound. Its tab views are
  // looked up inside popMenuLayout because they reuse the same ids as the main tab row.
  if(!isOtherUser){
      RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
      title.setVisibility(View.GONE);
      // 悬浮的标签栏
      RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
      popMenuLayout = (LinearLayout) findViewById(R.id.popmenuidd);
      topBackgroundLayout = (LinearLayout) findViewById(R.id.my_topbgid);
      // Nothing in own mode sets pageCount beforehand, so the floating bar forwards touches only
      // if some other code left the value at 1.
      if(AppConfig.pageCount ==1){
       popMenuLayout.setOnTouchListener(this);
      }
      
      popPhotoLayout = (LinearLayout)popMenuLayout.findViewById(R.id.photo_relative);
      popMyInfoLayout = (LinearLayout) popMenuLayout.findViewById(R.id.myxx_relative);
      popAttentionLayout = (LinearLayout) popMenuLayout.findViewById(R.id.attention_relative);
      popThreadsLayout = (LinearLayout) popMenuLayout.findViewById(R.id.threads_relative);
      
      popDynamicText = (TextView) popMenuLayout.findViewById(R.id.txt_dynamic);
      popThreadText = (TextView) popMenuLayout.findViewById(R.id.txt_thread);
      popPhotoText = (TextView) popMenuLayout.findViewById(R.id.txt_photo);
      popAttentionText = (TextView) popMenuLayout.findViewById(R.id.txt_attention);
      
      popPhotoLayout.setOnClickListener(tabClickListener);
      popMyInfoLayout.setOnClickListener(tabClickListener);
      popAttentionLayout.setOnClickListener(tabClickListener);
      popThreadsLayout.setOnClickListener(tabClickListener);
  }else {
      //在他人空间里显示这个页面
      RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
      title.setVisibility(View.VISIBLE);
      TextView titleText = (TextView) findViewById(R.id.title_text);
      titleText.setText(R.string.his_home);
      ImageView backImage = (ImageView) findViewById(R.id.back);
      backImage.setVisibility(View.VISIBLE);
      backImage.setOnClickListener(new TabMyHomeBackListener(this));
  }
  
  // Other-user mode hides the attention tab and loads the space data at once.
  if(isOtherUser){
      attentionLayout.setVisibility(View.GONE);
      new HomeDataTask().execute(new String[]{"getmyhome"});
  }
  
  // Threads is the default, matching the tab that showDefaultTab embeds.
  selectedTabId = R.id.threads_relative; // 设置当前选择默认的是主题
  threadsLayout.setOnClickListener(tabClickListener);//主题收藏页面
  myInfoLayout.setOnClickListener(tabClickListener);
  photoLayout.setOnClickListener(tabClickListener);//回复收藏页面
  attentionLayout.setOnClickListener(tabClickListener);//动态页面
  messageLayout.setOnClickListener(tabClickListener);
  // This backImage is the myback field, not the local R.id.back view in the else branch above,
  // whose scope ends there.
  backImage.setOnClickListener(tabClickListener);
  rulesButton.setOnClickListener(tabClickListener);
  if(!isOtherUser){
      avatarView.setOnClickListener(tabClickListener);
  }
 }

 
 
 public void showDefaultTab() {

   tabIntent = new Intent(this, TabTopFavActivity.class);
   tabIntent.putExtra("uid", userId);
   tabIntent.putExtra("type", "thread");
   tabIntent.putExtra("isOther", isOtherUser);
   currentTabView = getLocalActivityManager()
     .startActivity("activity2", tabIntent).getDecorView();
   RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
     RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
   homeMainLayout.removeAllViews();
   homeMainLayout.addView(currentTabView, mParams);

 }

    /**
     * 按下返回键时关闭页面
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key finishes the page only on the first down event. Both down and up return
        // true, so the group's default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                this.finish();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  // Request 5 gives back a URI. If it has an authority, the MediaStore DATA column is queried for
  // a file path; if not, the URI path is used as the file path. Either path then goes to the crop
  // screen under request 7.
  if (requestCode == 5 && resultCode == RESULT_OK) {

   if (data != null) {
    Uri uri = data.getData();
    if (!TextUtils.isEmpty(uri.getAuthority())) {
     // 查询选择图片  
     Cursor cursor = getContentResolver().query(uri,  
       new String[] { MediaStore.Images.Media.DATA },  
       null,  
       null,  
       null);  
     // 返回 没找到选择图片  
     if (null == cursor) {  
      AppUtils.showToast(TabMyHomeActivity.this,"图片没找到", Toast.LENGTH_LONG);
      return;
     }  
     // 光标移动至开头 获取图片路径  
     boolean found = cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1;
     String path = found ? cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
     cursor.close();
     if (!found) {
      AppUtils.showToast(TabMyHomeActivity.this,"图片没找到", Toast.LENGTH_LONG);
      return;
     }
     
     Log.i(logTag, "path=" + path);
     Intent innt = new Intent(this, CropImageActivity.class);
     innt.putExtra("path",path);
     startActivityForResult(innt, 7);
    }else{
     Intent innt = new Intent(this,CropImageActivity.class);
     innt.putExtra("path",uri.getPath());
     startActivityForResult(innt, 7);
    }
   }
  } else if (requestCode == 6 && resultCode == RESULT_OK) {
   // Request 6 carries no data; the image is expected at screenshotDir/photoFileName.
   File file = new File(TabMyHomeActivity.screenshotDir, photoFileName);
   Intent innt = new Intent(this, CropImageActivity.class);
   innt.putExtra("path", file.getAbsolutePath());
   startActivityForResult(innt, 7);
  } else if (requestCode == 7 && resultCode == RESULT_OK) {
   if (data != null) {

    // The crop screen returns a file path. The upload starts only if that file decodes to a bitmap
    // and the path is not empty.
    String path = data.getStringExtra("path");
    avatarBitmap = BitmapFactory.decodeFile(path);
    if (avatarBitmap != null && !path.equals("")) {
     new HomeDataTask().execute(new String[]{"setuseravatar"});
    }
   }

  }
 }

 /**
  * The first parameter names the command. doInBackground runs the JsonProcess request off the main
  * thread, and onPostExecute turns the resulting status string into handler messages.
  */
 private class HomeDataTask extends AsyncTask<Object, Void, Object> {
  @Override
  protected Object doInBackground(Object... params) {
   return fetchHomeData((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
   handleResult((String) result);
  }

  protected String fetchHomeData(String... params) {

   String result = "";

   // Fetches the space for userId; retcode "1" means success, and a null reply becomes
   // "ping_me_error". An unknown command returns "".
   if (params[0].equals("getmyhome")) {
    otherUserData = new UserInfo();
    otherUserData = JsonProcess.getUserSpace("", userId, "1");
    if (otherUserData != null)
     result = otherUserData.getRetcode().equals(
       "1" ) ? "getmember_ok"
       : "getmember_error";
    else
     result = "ping_me_error";
   } else if (params[0].equals("setuseravatar")) {

    // Encodes avatarBitmap, which onActivityResult sets before it starts this task.
    avatarResult = JsonProcess.setUserAvatar(
      ImageEncoder.encodeBitmap(avatarBitmap), userId);
    if (avatarResult != null)
     result = avatarResult.getRetcode().equals(
       "1" ) ? "setavatar_ok"
       : "setavatar_error";
    else
     result = "ping_me_error";
   }

   return result;
  }

  protected void handleResult(String result) {

   super.onPostExecute(result);
   // The status maps to message codes: getmember_ok is 0x10, setavatar_ok is 0x1b, setavatar_error
   // is 0x1c and ping_me_error is -1. "getmember_error" and "" send nothing.
   if (result.equals("getmember_ok")) {
    Message msg16 = Message.obtain();
    msg16.what = 0x10;
    resultHandler.sendMessage(msg16);
   } else if (result.equals("setavatar_ok")) {
    Message msg27 = Message.obtain();
    msg27.what = 0x1b;
    resultHandler.sendMessage(msg27);

   } else if (result.equals("setavatar_error")) {
    Message msg28 = Message.obtain();
    msg28.what = 0x1c;
    resultHandler.sendMessage(msg28);

   } 
   
   else if (result.equals("ping_me_error")) {
    Message msg = Message.obtain();
    msg.what = -0x01;
    resultHandler.sendMessage(msg);
   }
  }
 }

 
 /**
  * 触摸事件交给手势检测处理
  */
 @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so a view consumes the touch only when the detector
        // handles it.
        return gestureDetector.onTouchEvent(event);
    }

 @Override
 public boolean onDown(MotionEvent e) {
  // The earlier copy is recycled before it is replaced. obtain makes a copy because the system
  // reuses the original event after dispatch.
  if (lastDownEvent != null) lastDownEvent.recycle();
  lastDownEvent = MotionEvent.obtain(e);
        System.err.println("ondown");
     // Returning true lets the detector keep tracking the gesture so it can report fling and
     // scroll.
     return true;
 }

 @Override
 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
  
  if (e1 == null){
   e1 = lastDownEvent;
  }

  if(e1 != null && e2 != null){
   // A rightward swipe of more than 100 px at over 100 px/s, with less than 50 px of vertical
   // drift, closes the page with a slide-out to the right.
   if((e2.getX()-e1.getX())>100 && Math.abs(velocityX)>100  &&
     (((e1.getY()-e2.getY())>=0 && (e1.getY()-e2.getY())<50) || (e2.getY()-e1.getY()>0 && e2.getY()-e1.getY()<50))){
    
    this.finish();  
    AppConfig.pageIndex =1;
    TabMyHomeActivity.this.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
   }else if((e1.getX()-e2.getX())>100 && Math.abs(velocityX)>100){
    AppConfig.pageIndex =0;
   }else{
    AppConfig.pageIndex =0;
   }
  }
  
  // Always false, so flings are never reported as consumed.
  return false;
 }

 @Override
 public void onLongPress(MotionEvent e) {
  
 }

 @Override
 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
  boolean result;

  if (e1 == null){
   e1 = lastDownEvent;
  }

  if(e1 != null && e2 != null){
      // Lower thresholds than onFling: more than 50 px rightward from the start, more than 20 px
      // in this step, and vertical drift under 50 px. For example, a start at (100,200), a current
      // point at (160,230) and distanceX -25 give 60>50, 25>20 and 30<50, so the page finishes.
      if((e2.getX()-e1.getX())>50 && Math.abs(distanceX)>20 &&
        (((e1.getY()-e2.getY())>=0 && (e1.getY()-e2.getY())<50) || (e2.getY()-e1.getY()>0 && e2.getY()-e1.getY()<50))){
       
       this.finish();  
       AppConfig.pageIndex =1;
       TabMyHomeActivity.this.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
      }else if((e1.getX()-e2.getX())>50 && Math.abs(distanceX)>20){
       AppConfig.pageIndex =0;
      }else{
       AppConfig.pageIndex =0;
      }
      // Consumes the scroll whenever both events are present, whichever branch ran.
      result = true;
           
  }else{
   result = false;
  }

  return result;
 }
 @Override
 public void onShowPress(MotionEvent e) {
 }

 @Override
 public boolean onSingleTapUp(MotionEvent e) {
  return false;
 }
 
 
 /**
  * 点击俩个页面间不同标签的监听器
  */
 private View.OnClickListener tabClickListener = new TabMyHomeClickListener(this);
 
 @Override
 protected void onDestroy(){
  super.onDestroy();
  // ImageLoader.getInstance() is process-wide, so this clears cached images for every screen, not
  // only this page's avatar.
  if(imageLoader != null)
   imageLoader.clearMemoryCache();
 }

}
