/*
 * Turns the forum server's JSON replies into the app's data objects. Most public methods call one
 * ApiClient endpoint, test the body for "" or null, read the Retcode, Messagee and Content
 * envelope with org.json, and build Banner, ThreadItem, UserInfo and similar objects from fixed
 * keys. List results copy the page totals (count or threadcount, and pagenum) onto every item
 * instead of returning a separate paging object. Several list methods first refresh the static
 * lastStatus through parseStatus, so that field holds the envelope of whichever such call ran
 * last, on any thread. Parse errors are logged and give null, or in some loops keep the items
 * already read.
 */
package com.rentano.frame;

import android.util.Log;

import com.rentano.common.CommonUtils;
import com.rentano.data.PushSettings;
import com.rentano.data.AvatarUploadResult;
import com.rentano.data.FavoriteResult;
import com.rentano.data.LikeResult;
import com.rentano.data.ForumPostItem;
import com.rentano.data.StatusResult;
import com.rentano.data.CommentItem;
import com.rentano.data.ChatMessage;
import com.rentano.data.NoticeCount;
import com.rentano.data.FriendItem;
import com.rentano.data.PromptInfo;
import com.rentano.data.PostItem;
import com.rentano.data.SubForum;
import com.rentano.data.Banner;
import com.rentano.data.UserInfo;
import com.rentano.data.UserSession;
import com.rentano.data.WelfareItem;
import com.rentano.data.ForumThreadInfo;
import com.rentano.data.ForumThread;
import com.rentano.data.ThreadItem;
import com.rentano.data.ForumGroup;
import com.rentano.data.ThreadDetail;
import com.rentano.views.HomeGalleryItem;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that call ApiClient and turn its JSON responses into data objects. Responses
 * share an envelope of Retcode, Messagee and Content, where Content is "" when there is no data. A
 * null or empty body never reaches the parser and gives null, except in getTopAdImageUrl, which returns
 * "".
 */
public class JsonProcess
{
  private static UserSession userSession = null;
  /**
   * Static and shared by every caller and thread. parseStatus replaces it, so after concurrent
   * list calls it reflects whichever parse finished last. None of the methods here read it back
   * except as parseStatus's own return value.
   */
  private static StatusResult lastStatus;	
  	
	/**
	 * 解析返回的 Retcode 和 Messagee，解析失败返回 null
	 */
	private static StatusResult parseStatus(String content)
	{
		// The catch takes any exception, not only JSONException. A missing Retcode or Messagee
		// key, or a body that is not a JSON object, gives null instead of throwing.
		try
		{
			CommonUtils.debugLog("content","content:"+content);
			// When content is null no new object is built, and the method returns whatever
			// lastStatus already held. The callers shown here test for null before calling, so
			// this branch is not reached from them.
			if (content != null)
			{
				JSONObject obj = new JSONObject(content);
				// The shared field is replaced before the keys are read. A body without Retcode
				// therefore leaves lastStatus holding a fresh StatusResult with nothing set, while
				// this method returns null.
				lastStatus=new StatusResult();
				lastStatus.setRetcode(obj.getString("Retcode"));
				// The message key is read literally as Messagee, the same spelling every method in
				// this class uses for the envelope.
				lastStatus.setMessage(obj.getString("Messagee"));
			}

		}
		catch (Exception e)
		{
			return null;
		}
		return lastStatus;
	}
	
	/**
	 * 首页图片轮显
	 * 返回：
		 url 链接
		 pic 图片路经
		 title 标题
	 */
	public static ArrayList getBannerList()
	{
		// Takes no parameters, so every call asks the endpoint for the same banner set.
		String content=ApiClient.getTopFlash();
		ArrayList blist = null;
		// "".equals(content) is evaluated first and tolerates null, so the order of the two tests
		// cannot throw. Both an empty and a null body leave blist null.
		if ("".equals(content) || content == null)
		{   
		}
		else
		{
			// The whole body is parsed once here only to refresh lastStatus. The parse on the next
			// lines is separate, so a body that lacks Retcode still yields banners.
			lastStatus=parseStatus(content);
			try
			{  
				JSONObject obj=new JSONObject(content);
				ArrayList banners = null;
				
				 // Content is probed with getString, which on Android's org.json returns the text
				 // form of a non-string value. An array therefore never equals "", and only a
				 // literal empty string skips the loop.
				 if (!"".equals(obj.getString("Content")))
		            {
		                JSONArray arr = obj.getJSONArray("Content");
		                int iSize=arr.length();
		                CommonUtils.debugLog("iSize", "iSize:"+iSize);
		                // The list exists only when Content is non-empty. An empty Content gives
		                // null rather than an empty list, and callers must handle both null and an
		                // empty array.
		                banners = new ArrayList();		                
		                 for(int i=0;i<iSize;i++)
		                 {
		                	 // Each entry must carry url, pic and title. One missing key throws
		                	 // out of the loop, the assignment to blist is skipped, and the whole
		                	 // call returns null even if earlier banners parsed.
		                	 JSONObject item=arr.getJSONObject(i);
		                	 Banner banner=new Banner();
		                	 banner.setUrl(item.getString("url"));
		                	 banner.setPic(item.getString("pic"));
		                	 banner.setTitle(item.getString("title"));
		                  	 banners.add(banner);
		                 }
		            }
				 // The list is published only after the loop finishes, so callers see either every
				 // banner or null.
				 blist = banners;
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
			
		}
		
	    return blist;
	}
  
	/**
	 * 精华帖列表，threadcount 为空或 0 时返回 null
	 */
	public static ArrayList getIndexGoodList(String fid)
	{
		// An empty or null body returns null early. threadcount and pagenum are read outside the
		// item loop because every ForumThread copies them.
		String content=ApiClient.getIndexGoodList(fid);
		ForumThread  sub_Forum=null;
		ArrayList sub_list = null;
    	if ("".equals(content)|| content==null)
    	{
    		return sub_list;
    	}
    	lastStatus=parseStatus(content);
    	JSONObject objContent;
    	String threadcount;
    	String pagenum;
	    try
	    {
			JSONObject retjson = new JSONObject(content);
			// A literal "" Content means no data and returns null. The header read below fails on
			// anything that is not an object, and that failure also returns null.
			if("".equals(retjson.getString("Content")))
		     {	
				return sub_list;
			 }
           	objContent=retjson.getJSONObject("Content");
            threadcount=objContent.getString("threadcount");
            pagenum=objContent.getString("pagenum");
	    }
	    catch(JSONException e)
	    {
	      	e.printStackTrace();
	    	Log.e("JSONException", e.getMessage());
	    	return sub_list;
	    }
        // Only threadcount "" and "0" skip the list. Any other value, such as "12", creates the
        // list even if indexGoodList turns out to be empty.
        if(!threadcount.equals("") && !threadcount.equals("0"))
        {
        	// The list is created before the array is read. A failure inside the loop therefore
        	// returns the items parsed up to that point, and a missing indexGoodList key returns
        	// an empty list.
        	sub_list = new ArrayList();
        	try
        	{
                 JSONArray first = objContent.getJSONArray("indexGoodList");
              
                 for(int i=0;i<first.length();i++)
                 {
                	 JSONObject item=first.getJSONObject(i);
           		    sub_Forum=new ForumThread();
					sub_Forum.setPic(item.getString("pic"));
				    sub_Forum.setSubject(item.getString("subject"));
				    // Newlines are removed entirely, not turned into spaces, and then the ends are
				    // trimmed. For example "line one\nline two " becomes "line oneline two".
				    sub_Forum.setSummary(item.getString("summary").replaceAll("\n", "").trim());
		    		sub_Forum.setFid(item.getString("fid"));
		    		sub_Forum.setTid(item.getString("tid"));
		    		sub_Forum.setReplies(item.getString("replies"));
		    		sub_Forum.setDateline(item.getString("dateline"));
		    		sub_Forum.setForumName(item.getString("forumname"));
		    		// Every item gets the same totals, so a caller holding any single item can
		    		// read the overall thread count and page count.
		    		sub_Forum.setThreadCount(threadcount);
		    		sub_Forum.setPageNum(pagenum);
                   	sub_list.add(sub_Forum);                    	 
                 }
        	}
        	catch(Exception e)
        	{
        		// 中途出错时返回已解析的部分
        		e.printStackTrace();
        		Log.e("JSONException", e.getMessage());
        	}
        }
		return sub_list;
	}
	
	/**
	 * 获取广告
	 */
	public static ArrayList getImageLinks(String catid,String position)
	{
		// Unlike most list methods here, a bad parse sets the result back to null instead of
		// returning a partial list.
		String content=ApiClient.getAutoIndexAd(catid,position);
		ArrayList herolist=null;
		if ("".equals(content) || content == null)
		{
			
		}
		else
		{
			// Allocated before parsing. The "0" branch and the catch below both discard it again,
			// so only a fully read ad reaches the caller.
			herolist=new ArrayList();
			lastStatus=parseStatus(content);
			try
			{  
				JSONObject retjson=new JSONObject(content);
				String retcode =retjson.getString("Retcode");
				String messagee=retjson.getString("Messagee");
				// This endpoint signals no ad with Content "0", not the empty string the other
				// methods test for. Content "" would instead fail in the JSONObject parse below
				// and return null.
				if("0".equals( retjson.getString("Content")))
				{
					herolist=null;
				}
				else
				{
					// Content is read as text and parsed again, which accepts both a nested object
					// (getString gives its JSON text) and a string holding encoded JSON.
					String jsonstr=retjson.getString("Content");
					JSONObject json=new JSONObject(jsonstr);
					HomeGalleryItem hero=new HomeGalleryItem(); 
					
					hero.setLink(json.getString("link"));
					hero.setImg(json.getString("img"));
					// At most one HomeGalleryItem is ever added, built from the single link and
					// img pair.
					herolist.add(hero);
			      	
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				herolist=null;
			}
		}
	
	    return herolist;
	}
	
	/**
	 * 获取用户信息
	 */
	public static UserInfo getUserSpace(String Appid,String uid,String clientip)
	{
		// Fetches through ApiClient.getThreadUid, the same endpoint getThreadList uses, and reads
		// the space object instead of a thread array.
		String content=ApiClient.getThreadUid(Appid,uid,clientip);
		UserInfo userInfo =null;   
		if ("".equals(content) || content == null)
		{
			
		}
		else
		{
			try
			{  
				JSONObject retjson=new JSONObject(content);
				// Created before the status check. A Retcode other than "1" returns an object
				// holding only retcode and message, which callers tell apart from null (empty body
				// or parse error).
				userInfo =new UserInfo();
				
				userInfo.setRetcode(retjson.getString("Retcode"));
				userInfo.setMessage(retjson.getString("Messagee"));
				// Only Retcode "1" counts as success. Content must then be an object holding a
				// space object, or the JSONException below turns the whole result into null.
				if(userInfo.getRetcode().equals("1"))
				{
					JSONObject jsonstr= retjson.getJSONObject("Content");
					JSONObject jsonspace=jsonstr.getJSONObject("space");
					userInfo.setUid(jsonspace.getString("uid"));
					userInfo.setUsername(jsonspace.getString("username"));
					userInfo.setAuthorFace(jsonspace.getString("authorface"));
					userInfo.setRegDate(jsonspace.getString("regdate"));
					userInfo.setLastVisit(jsonspace.getString("lastvisit"));
					userInfo.setExtCredits2(jsonspace.getString("extcredits2"));
					userInfo.setExtCredits1(jsonspace.getString("extcredits1"));
					userInfo.setGender(jsonspace.getString("gender"));
					userInfo.setBirthYear(jsonspace.getString("birthyear"));
					userInfo.setBirthMonth(jsonspace.getString("birthmonth"));
					userInfo.setBirthday(jsonspace.getString("birthday"));
					userInfo.setResideCity(jsonspace.getString("residecity"));
					userInfo.setSightml(jsonspace.getString("sightml"));
					userInfo.setCredits(jsonspace.getString("credits"));
					// upgradecredit is optional. When it is absent the field stays unset and the
					// remaining keys are still read.
					try
					{
					userInfo.setUpgradeCredit(jsonspace.getString("upgradecredit"));
					}
					catch(Exception e)
					{}
					// The group title sits one level deeper, in space.group.grouptitle. Its
					// absence fails the whole call.
					JSONObject jsongoup=jsonspace.getJSONObject("group");
					userInfo.setGroupTitle(jsongoup.getString("grouptitle"));
					
				}
				
			 }
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				userInfo=null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				userInfo=null;
			}
		}
	
	    return userInfo;
	}
	
	/**
	 * Returns the user's threads from the list named by modetype. It is null on an empty body, a
	 * "" Content or a parse error, and an empty list when threadcount is "0".
	 */
	public static ArrayList getThreadList(String Appid,String uid,String modetype,String clientip)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getThreadUid(Appid,uid,clientip);
		ThreadItem  sub_Forum=null;  
		// Logs the raw body under a tag that includes modetype, so different list kinds log
		// separately.
		CommonUtils.debugLog("jsonProcess_getmyThreadList"+modetype, "Content:"+content);
		if ("".equals(content) || content == null)
		{
			
		}
		else
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList threads=null;
			
				 // An empty-string Content leaves threads null. Any object Content creates the
				 // list, so a zero count returns an empty list, not null.
				 if(!"".equals(retjson.getString("Content")))
				 {	
				     JSONObject jsonstr= retjson.getJSONObject("Content");
	    		  	   threads=new ArrayList();
	    		  	   
                       String threadcount=jsonstr.getString("threadcount");
                       String pagenum=jsonstr.getString("pagenum");
                       
                       CommonUtils.debugLog("jsonProcess_getmyThreadList_count_"+modetype,threadcount );
                       // Only "0" skips the array. Unlike getIndexGoodList, an empty threadcount
                       // still tries to read the modetype array and fails if it is missing.
                       if(!threadcount.equals("0"))
                       {
            		     // modetype is used directly as the JSON key, so one response can hold
            		     // several named lists and the caller picks one. An unknown key throws,
            		     // and the result is null.
            		     JSONArray first = jsonstr.getJSONArray(modetype);
                          for(int i=0;i<first.length();i++)
                           {
                    	     JSONObject item=first.getJSONObject(i);
       		                 sub_Forum=new ThreadItem();
					          sub_Forum.setFid(item.getString("fid"));
					          sub_Forum.setTid(item.getString("tid"));
				              sub_Forum.setSubject(item.getString("subject"));
			        		  sub_Forum.setReplies(item.getString("replies"));
			        		  sub_Forum.setViews(item.getString("views"));
			        		  sub_Forum.setDateline(item.getString("dateline"));
			        		  sub_Forum.setAuthor(item.getString("author"));
			        		  sub_Forum.setCount(threadcount);
			        		  sub_Forum.setPageNum(pagenum);
                    	     threads.add(sub_Forum);                    	 
                           }  
                        }
				 }
				 // The list is published only after the loop succeeds. A JSONException on any item
				 // leaves sub_list null.
				 sub_list=threads;
			  
			 }
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
			
		}
		return sub_list;
	}

	/**
	 * 图集列表
	 */
	public static ArrayList getGoodThreadList(String Appid,String fid,String fixid,String startindex,String clientip)
	{
		// Logs with Log.v directly rather than CommonUtils.debugLog, so the raw body is logged
		// wherever verbose logging is on.
		String content=ApiClient.getNewPicIndexGoodList(Appid, fid, fixid,startindex, clientip);
		ForumThread  sub_Forum=null;
		ArrayList sub_list = null;
		Log.v("jsonProcess_getPictureIndexGoodList", "Content:"+content);
    	if ("".equals(content)|| content==null)
    	{
    		return sub_list;
    	}
    	lastStatus=parseStatus(content);
    	JSONObject objContent;
    	String threadcount;
    	String pagenum;
	    try
	    {
			JSONObject retjson = new JSONObject(content);
			if("".equals(retjson.getString("Content")))
		     {	
				return sub_list;
			 }
           	objContent=retjson.getJSONObject("Content");
            threadcount=objContent.getString("threadcount");
            pagenum=objContent.getString("pagenum");
            // Created as soon as the header parses. Unlike getIndexGoodList, a threadcount of ""
            // or "0" here returns an empty list rather than null.
            sub_list = new ArrayList();
	    }
	    catch(JSONException e)
	    {
	      	e.printStackTrace();
	    	Log.e("JSONException", e.getMessage());
	    	// Header errors return null. Errors inside the item loop below are caught separately
	    	// and keep the partial list.
	    	return null;
	    }
        if(!threadcount.equals("") && !threadcount.equals("0"))
        {
        	try
        	{
                 JSONArray first = objContent.getJSONArray("indexGoodList");
              
                 for(int i=0;i<first.length();i++)
                 {
                	 JSONObject item=first.getJSONObject(i);
           		     sub_Forum=new ForumThread();
					 sub_Forum.setPic(item.getString("pic"));
					 sub_Forum.setSubject(item.getString("subject"));			
					 sub_Forum.setFid(item.getString("fid"));
					 sub_Forum.setTid(item.getString("tid"));
					 sub_Forum.setReplies(item.getString("replies"));
					 sub_Forum.setViews(item.getString("views"));
					 sub_Forum.setDateline(item.getString("dateline"));
					 sub_Forum.setAuthor(item.getString("author"));
					 sub_Forum.setAuthorId(item.getString("authorid"));
					 sub_Forum.setMemberRecommend(item.getString("memberrecommend"));
					 sub_Forum.setRecommendAdd(item.getString("recommend_add"));			 
					 sub_Forum.setThreadCount(threadcount);
					 sub_Forum.setPageNum(pagenum);
					 // Only this one fid gets the picture filter. Items from any other fid are
					 // added unchanged.
					 if(fid.equals("2247"))// 过滤没有图片的数据
					 {
						String img= sub_Forum.getPic();
						// A non-empty pic with a real part passes, e.g. "a.jpg#b.jpg" splits into
						// 2 parts. A pic made only of '#' characters, like "##", splits into 0
						// parts because trailing empty strings are dropped, so it is skipped.
						if(!img.equals("") && img.split("#").length>=1)
						{
						   sub_list.add( sub_Forum);                    	 
						}
					 }
					 else
					 {
						 sub_list.add(sub_Forum); 
					 }
                 }
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        		Log.e("JSONException", e.getMessage());
        	}
        }
		return sub_list;
	}

	/**
	 * 收藏列表
	 */
	public static ArrayList getMyFavList(String idtype,String Appid,String uid,String page,String clientip)
	{
		ArrayList sub_list=null;
		// Returns favourites of the kind named by idtype for one page. It is null on an empty
		// body, a "" Content or a header error, and an empty list when count is "0".
		String content=ApiClient.getMyFavUid(idtype,Appid,uid,page,clientip);
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			JSONObject jsonstr;
			ArrayList favlist;
			String count;
			String pagenum;
			try
			{
				JSONObject retjson=new JSONObject(content);
				if("".equals(retjson.getString("Content")))
				{
					return null;
				}
				jsonstr=retjson.getJSONObject("Content");
				// Created before count is checked, so a zero count still returns an empty list
				// rather than null.
				favlist=new ArrayList();
				count=jsonstr.getString("count");
				pagenum=jsonstr.getString("pagenum");
				CommonUtils.debugLog("pagenum", "\u6536\u85cfpagenum="+pagenum);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				return null;
			}
			// Only "0" skips the array. A count of "" tries MyfavList and, if it is missing, the
			// catch leaves the empty list.
			if(!count.equals("0"))
			{
				try
				{
					JSONArray first=jsonstr.getJSONArray("MyfavList");
					for(int i=0;i<first.length();i++)
					{
						JSONObject item=first.getJSONObject(i);
						ThreadItem fav=new ThreadItem();
						// favid is kept separately from the item id, and the id key is stored as
						// the tid.
						fav.setFavId(item.getString("favid"));
						fav.setTid(item.getString("id"));
						fav.setSubject(item.getString("title"));
						fav.setDateline(item.getString("dateline"));
						fav.setDescription(item.getString("description"));
						// icon is read only for the "forum" kind. The null check lets a null
						// idtype skip it instead of throwing.
						if(idtype!=null && idtype.equals("forum"))
						{
							fav.setIcon(item.getString("icon"));
						}
						fav.setCount(count);
						fav.setPageNum(pagenum);
						favlist.add(fav);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e("JSONException", e.getMessage());
				}
			}
			sub_list=favlist;
		}
		return sub_list;
	}

	/**
	 * 提醒列表
	 */
	public static ArrayList getMyWarnList(String type,String Appid,String uid,String page)
	{
		ArrayList sub_list=null;
		// Same endpoint as getNoticeList. This variant reads the extra fields only for type "post"
		// and never reads the invisible counters.
		String content=ApiClient.getMyNoticeUid(type,Appid,uid,page);
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList notices=null;
				if(!"".equals(retjson.getString("Content")))
				{
					JSONObject jsonstr=retjson.getJSONObject("Content");
					notices=new ArrayList();
					String count=jsonstr.getString("count");
					String pagenum=jsonstr.getString("pagenum");
					// Logs pagenum only. count goes unlogged and, for "0", skips the array.
					CommonUtils.debugLog("jsonProcess_getmyWarnList", "pagenum pagenum="+pagenum);
					if(!count.equals("0"))
					{
						JSONArray first=jsonstr.getJSONArray("MyNoticeList");
						for(int i=0;i<first.length();i++)
						{
							JSONObject item=first.getJSONObject(i);
							ForumPostItem notice=new ForumPostItem();
							notice.setId(item.getString("id"));
							notice.setAuthor(item.getString("author"));
							notice.setAuthorId(item.getString("authorid"));
							notice.setDateline(item.getString("dateline"));
							notice.setNote(item.getString("note"));
							notice.setType(item.getString("type"));
							notice.setIsNew(item.getString("new"));
							// Only "post" notices carry tid, subject, message and position. For
							// every other type these fields stay unset on the ForumPostItem.
							if(type.equals("post"))
							{
								notice.setTid(item.getString("tid"));
								notice.setSubject(item.getString("subject"));
								notice.setMessage(item.getString("message"));
								notice.setPosition(item.getString("position"));
							}
							notice.setCount(count);
							notice.setPageNum(pagenum);
							notices.add(notice);
						}
					}
				}
				// As in getThreadList, a JSONException anywhere in the loop leaves the result null
				// instead of partial.
				sub_list=notices;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		return sub_list;
	}

	/**
	 * 版块列表，每个分区带有其子版块
	 */
	public static ArrayList getForumList()
	{
		ArrayList sub_list=null;
		// Builds the two-level forum tree from one call. getSubForumList reads the same endpoint
		// and flattens it.
		String content=ApiClient.getNewForumList();
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList groups=null;
				if(!"".equals(retjson.getString("Content")))
				{
					JSONObject jsonstr=retjson.getJSONObject("Content");
					// Both arrays are required. Top-level groups come from forumList, and every
					// child forum comes from one flat sub array that is matched to groups by id.
					JSONArray forumList=jsonstr.getJSONArray("forumList");
					JSONArray subList=jsonstr.getJSONArray("sub");
					int iSize=forumList.length();
					groups=new ArrayList();
					for(int i=0;i<iSize;i++)
					{
						// The list is attached to the group before it is filled. The group holds
						// the same list object, so the additions below appear in it.
						ArrayList subForums=new ArrayList();
						JSONObject item=forumList.getJSONObject(i);
						ForumGroup group=new ForumGroup();
						group.setFid(item.getString("fid"));
						group.setFup(item.getString("fup"));
						group.setType(item.getString("type"));
						group.setName(item.getString("name"));
						group.setSubForums(subForums);
						// The sub array is scanned once per group, so 5 groups and 40 subs means
						// 200 entry reads. A sub whose fup matches no group fid is never added
						// anywhere.
						for(int j=0;j<subList.length();j++)
						{
							JSONObject subItem=subList.getJSONObject(j);
							// Matching is exact string equality of fup against the group's fid, so
							// "07" would not match "7".
							if(subItem.getString("fup").equals(group.getFid()))
							{
								SubForum subForum=new SubForum();
								subForum.setFid(subItem.getString("fid"));
								subForum.setFup(subItem.getString("fup"));
								subForum.setType(subItem.getString("type"));
								subForum.setName(subItem.getString("name"));
								String todayposts=subItem.getString("todayposts");
								// A zero count is stored as empty text, while any other count
								// keeps its digits, e.g. "12".
								if(todayposts.equals("0"))
								{
									todayposts="";
								}
								subForum.setTodayPosts(todayposts);
								subForums.add(subForum);
							}
						}
						groups.add(group);
					}
				}
				sub_list=groups;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		return sub_list;
	}

	/**
	 * Threads of one forum page. Content is an array of blocks, each with its own threadlist,
	 * threadcount and pagenum, and all blocks' threads are merged into one list.
	 */
	public static ArrayList getForumListByFid(String Appid,String fid,String page,String clientip)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getForumListByFid(Appid,fid,page,clientip);
		CommonUtils.debugLog("jsonProcess_getForumListByFid", "Content:"+content);
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList threads=null;
				if(!"".equals(retjson.getString("Content")))
				{
					// The result is not kept. The next line fetches the same array again.
					retjson.getJSONArray("Content");
					JSONArray first=retjson.getJSONArray("Content");
					int iSize=first.length();
					CommonUtils.debugLog("iSize", "iSize:"+iSize);
					threads=new ArrayList();
					for(int i=0;i<iSize;i++)
					{
						// The outer bound is iSize, captured before first is reused for threadlist
						// below, so reassigning first does not change how many blocks are visited.
						JSONObject item=retjson.getJSONArray("Content").getJSONObject(i);
						first=item.getJSONArray("threadlist");
						// Totals are per block. Threads from different blocks in the merged list
						// can carry different count and pagenum values.
						String threadcount=item.getString("threadcount");
						String pagenum=item.getString("pagenum");
						for(int j=0;j<first.length();j++)
						{
							JSONObject threadJson=first.getJSONObject(j);
							ThreadItem thread=new ThreadItem();
							thread.setFid(threadJson.getString("fid"));
							thread.setTid(threadJson.getString("tid"));
							thread.setSubject(threadJson.getString("subject"));
							thread.setReplies(threadJson.getString("replies"));
							thread.setViews(threadJson.getString("views"));
							thread.setDateline(threadJson.getString("dateline"));
							thread.setAuthor(threadJson.getString("author"));
							// attachment and digest are required here. A thread missing either key
							// fails the whole call and returns null.
							thread.setAttachment(threadJson.getString("attachment"));
							thread.setDigest(threadJson.getString("digest"));
							thread.setCount(threadcount);
							thread.setPageNum(pagenum);
							threads.add(thread);
						}
					}
				}
				sub_list=threads;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		return sub_list;
	}

	/**
	 * 帖子详情，第一页且 withIndexPost 为 true 时解析主楼
	 */
	public static ThreadDetail getThreadDetail(String Appid,String tid,String page,boolean withIndexPost)
	{
		// Parses a thread page: header fields, the opening post on page "1" when asked, and the
		// replies with their inline comments. Retcode is stored but not checked before reading
		// Content.
		String content=ApiClient.getPostByTid(Appid,tid,page);
		ThreadDetail detail=null;
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				// Built right after the body parses, so a failure Retcode with a "" Content still
				// returns a detail holding only retcode and message.
				detail=new ThreadDetail();
				detail.setRetcode(retjson.getString("Retcode"));
				detail.setMessage(retjson.getString("Messagee"));
				if(!"".equals(retjson.getString("Content")))
				{
					retjson.getJSONArray("Content");
					JSONArray first=retjson.getJSONArray("Content");
					int iSize=first.length();
					// Every Content element writes the same header setters and replaces the reply
					// list, so with several elements only the last one's values remain.
					for(int i=0;i<iSize;i++)
					{
						JSONObject item=retjson.getJSONArray("Content").getJSONObject(i);
						detail.setForumName(item.getString("forumname"));
						detail.setPage(item.getString("page"));
						detail.setReplyNum(item.getString("replynum"));
						detail.setPageNum(item.getString("pagenum"));
						// getPage compares the page text sent by the server, not the page
						// argument. A server answering "01" would skip the opening post.
						if(detail.getPage().equals("1") && withIndexPost)
						{
							JSONObject indexpost=item.getJSONObject("indexpost");
							detail.setTid(indexpost.getString("tid"));
							detail.setFid(indexpost.getString("fid"));
							detail.setAuthorId(indexpost.getString("authorid"));
							detail.setAuthor(indexpost.getString("author"));
							detail.setSubject(indexpost.getString("subject"));
							detail.setRecommendAdd(indexpost.getString("recommend_add"));
							detail.setDateline(indexpost.getString("dateline"));
							detail.setViews(indexpost.getString("views"));
							String message=indexpost.getString("message");
							// 连续的多个换行合并为一个
							detail.setPostMessage(Pattern.compile("(<br\\s*/>\\s*){2,30}").matcher(message).replaceAll("<br />"));
							detail.setAuthorFace(indexpost.getString("authorface"));
						}
						first=item.getJSONArray("replylist");
						new JSONObject();
						ArrayList replylist=new ArrayList();
						for(int j=0;j<first.length();j++)
						{
							JSONObject reply=first.getJSONObject(j);
							PostItem post=new PostItem();
							// The label is the position followed by a fixed suffix, e.g. "7" plus
							// the suffix. Positions 2, 3 and 4 are then replaced by their own
							// fixed labels.
							post.setFloor(reply.getString("position")+"\u5c42");
							if(reply.getString("position").equals("2"))
							{
								post.setFloor("\u6c99\u53d1");
							}
							else if(reply.getString("position").equals("3"))
							{
								post.setFloor("\u677f\u51f3");
							}
							else if(reply.getString("position").equals("4"))
							{
								post.setFloor("\u5730\u677f");
							}
							// An authorid of "0" marks a post without an account: the id is stored
							// as "" and the author as a fixed label, whatever the author key
							// holds.
							if(reply.getString("authorid")!=null && !reply.getString("authorid").equals("0"))
							{
								post.setAuthorId(reply.getString("authorid"));
								post.setAuthor(reply.getString("author"));
							}
							else
							{
								post.setAuthorId("");
								post.setAuthor("\u6e38\u5ba2");
							}
							post.setTid(reply.getString("tid"));
							post.setPid(reply.getString("pid"));
							post.setAuthorFace(reply.getString("authorface"));
							post.setDateline(reply.getString("dateline"));
							post.setMessage(reply.getString("message"));
							post.setComment(reply.getString("comment"));
							// Only when comment is exactly "1" are commentnum and postcommentList
							// read. Then both keys must exist, or the whole detail is lost.
							if(post.getComment().equals("1"))
							{
								post.setCommentNum(reply.getString("commentnum"));
								JSONArray commentArray=reply.getJSONArray("postcommentList");
								new JSONObject();
								ArrayList comments=new ArrayList();
								for(int k=0;k<commentArray.length();k++)
								{
									JSONObject commentJson=commentArray.getJSONObject(k);
									CommentItem comment=new CommentItem();
									comment.setAuthor(commentJson.getString("author"));
									comment.setAuthorId(commentJson.getString("authorid"));
									comment.setComment(commentJson.getString("comment"));
									comment.setDateline(commentJson.getString("dateline"));
									comments.add(comment);
								}
								CommonUtils.debugLog("postCommentDatas", "\u70b9\u8bc4\ufffd?"+comments.size());
								post.setCommentList(comments);
							}
							replylist.add(post);
						}
						detail.setReplyList(replylist);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
			// A JSON error anywhere discards the partly filled detail, so callers get either a
			// complete page or null.
			return null;
		}
		return detail;
	}

	/**
	 * 帖子详情，withIndexPost 为 true 时解析主楼，楼层号另存
	 */
	public static ThreadDetail getThreadPosts(String Appid,String tid,String page,boolean withIndexPost)
	{
		// Like getThreadDetail, but it also stores each reply's raw position and treats the
		// opening post differently, as described below.
		String content=ApiClient.getPostByTid(Appid,tid,page);
		ThreadDetail detail=null;
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				detail=new ThreadDetail();
				detail.setRetcode(retjson.getString("Retcode"));
				detail.setMessage(retjson.getString("Messagee"));
				if(!"".equals(retjson.getString("Content")))
				{
					retjson.getJSONArray("Content");
					JSONArray first=retjson.getJSONArray("Content");
					int iSize=first.length();
					for(int i=0;i<iSize;i++)
					{
						JSONObject item=retjson.getJSONArray("Content").getJSONObject(i);
						detail.setForumName(item.getString("forumname"));
						detail.setPage(item.getString("page"));
						detail.setReplyNum(item.getString("replynum"));
						detail.setPageNum(item.getString("pagenum"));
						// The opening post is read on every page when asked, so each page's
						// Content element must then include indexpost.
						if(withIndexPost)
						{
							JSONObject indexpost=item.getJSONObject("indexpost");
							detail.setTid(indexpost.getString("tid"));
							detail.setFid(indexpost.getString("fid"));
							detail.setAuthorId(indexpost.getString("authorid"));
							detail.setAuthor(indexpost.getString("author"));
							detail.setSubject(indexpost.getString("subject"));
							detail.setRecommendAdd(indexpost.getString("recommend_add"));
							detail.setDateline(indexpost.getString("dateline"));
							detail.setViews(indexpost.getString("views"));
							// The message is stored as sent, without the break collapsing that
							// getThreadDetail applies.
							detail.setPostMessage(indexpost.getString("message"));
							// Only the avatar depends on the page: it is set on page "1" and left
							// unset on later pages.
							if(detail.getPage().equals("1"))
							{
								detail.setAuthorFace(indexpost.getString("authorface"));
							}
						}
						first=item.getJSONArray("replylist");
						new JSONObject();
						ArrayList replylist=new ArrayList();
						for(int j=0;j<first.length();j++)
						{
							JSONObject reply=first.getJSONObject(j);
							PostItem post=new PostItem();
							// The raw position is kept alongside the display label, so callers can
							// compare floors numerically without parsing the label.
							post.setPosition(reply.getString("position"));
							post.setFloor(reply.getString("position")+"\u5c42");
							if(reply.getString("position").equals("2"))
							{
								post.setFloor("\u6c99\u53d1");
							}
							else if(reply.getString("position").equals("3"))
							{
								post.setFloor("\u677f\u51f3");
							}
							else if(reply.getString("position").equals("4"))
							{
								post.setFloor("\u5730\u677f");
							}
							if(reply.getString("authorid")!=null && !reply.getString("authorid").equals("0"))
							{
								post.setAuthorId(reply.getString("authorid"));
								post.setAuthor(reply.getString("author"));
							}
							else
							{
								post.setAuthorId("");
								post.setAuthor("\u6e38\u5ba2");
							}
							post.setTid(reply.getString("tid"));
							post.setPid(reply.getString("pid"));
							post.setAuthorFace(reply.getString("authorface"));
							post.setDateline(reply.getString("dateline"));
							post.setMessage(reply.getString("message"));
							post.setComment(reply.getString("comment"));
							if(post.getComment().equals("1"))
							{
								post.setCommentNum(reply.getString("commentnum"));
								JSONArray commentArray=reply.getJSONArray("postcommentList");
								new JSONObject();
								ArrayList comments=new ArrayList();
								for(int k=0;k<commentArray.length();k++)
								{
									JSONObject commentJson=commentArray.getJSONObject(k);
									CommentItem comment=new CommentItem();
									comment.setAuthor(commentJson.getString("author"));
									comment.setAuthorId(commentJson.getString("authorid"));
									comment.setComment(commentJson.getString("comment"));
									comment.setDateline(commentJson.getString("dateline"));
									comments.add(comment);
								}
								CommonUtils.debugLog("postCommentDatas", "\u70b9\u8bc4\ufffd?"+comments.size());
								post.setCommentList(comments);
							}
							replylist.add(post);
						}
						detail.setReplyList(replylist);
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
			return null;
		}
		return detail;
	}

	/**
	 * Posts a reply and returns only the envelope's Retcode and message. It is null on an empty
	 * body or malformed JSON, and lastStatus is not touched.
	 */
	public static StatusResult sendReply(String Appid,String regid,String tid,StringBuffer message)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setImgReplyByTid(Appid,regid,tid,message);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	/**
	 * Sends a comment on one post. The raw body is logged before parsing, and the result is the
	 * bare envelope or null.
	 */
	public static StatusResult setPostComment(String Appid,String regid,String pid,String comment)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setPostComment(Appid,regid,pid,comment);
		CommonUtils.debugLog("jsonProcess_setpostcomment", "content:"+content);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	/**
	 * 点评列表，count 为空或 0 时返回 null
	 */
	public static ArrayList getPostComment(String Appid,String pid,String page)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getPostComment(Appid,pid,page);
		CommonUtils.debugLog("jsonProcess_getpostcomment", "Content:"+content);
		if (!"".equals(content) && content != null)
		{
			// Refreshes lastStatus first. The local parse below decides the return value
			// independently.
			lastStatus=parseStatus(content);
			JSONObject jsonstr;
			String count;
			String pagenum;
			try
			{
				JSONObject retjson=new JSONObject(content);
				if("".equals(retjson.getString("Content")))
				{
					return null;
				}
				jsonstr=retjson.getJSONObject("Content");
				count=jsonstr.getString("count");
				pagenum=jsonstr.getString("pagenum");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				return null;
			}
			// A count of "" or "0" returns null, not an empty list.
			if(!count.equals("") && !count.equals("0"))
			{
				try
				{
					JSONArray first=jsonstr.getJSONArray("postcommentList");
					// The list is created only after postcommentList is found. A missing array
					// therefore leaves the result null, while a failure on a later item keeps the
					// earlier comments.
					sub_list=new ArrayList();
					for(int i=0;i<first.length();i++)
					{
						JSONObject item=first.getJSONObject(i);
						CommentItem comment=new CommentItem();
						comment.setAuthor(item.getString("author"));
						comment.setAuthorId(item.getString("authorid"));
						comment.setComment(item.getString("comment"));
						comment.setDateline(item.getString("dateline"));
						comment.setPageNum(pagenum);
						comment.setCount(count);
						sub_list.add(comment);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e("JSONException", e.getMessage());
				}
			}
		}
		return sub_list;
	}

	/**
	 * Creates a thread in forum fid with the given subject and typeid. The body text travels as a
	 * StringBuffer, and the parsed envelope or null is returned.
	 */
	public static StatusResult sendThread(String Appid,String regid,String fid,String subject,String typeid,String clientip,StringBuffer message)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.postNewThread(Appid,regid,fid,subject,typeid,clientip,message);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}
	
	/**
	 * Adds or changes a favourite. favid is both sent to the server and used below to decide
	 * whether a new id is read back, so it must not be null.
	 */
	public static FavoriteResult saveFavorite(String Appid,String regid,String title,String url,String clientip,String favid)
	{
		FavoriteResult favoriteResult =null;  
		String content=ApiClient.setMyFav(Appid,regid,title,url,clientip,favid);
		CommonUtils.debugLog("jsonProcess_saveMyFav", "content:"+content);
		if ("".equals(content) || content == null)
		{
			
		}
		else
		{
			favoriteResult =new FavoriteResult();
			try
			{  
				JSONObject json=new JSONObject(content);
			    
				favoriteResult.setRetcode(json.getString("Retcode"));
				favoriteResult.setMessage(json.getString("Messagee"));
				// For favid "1" the response id is ignored. For any other favid, a Retcode "1"
				// reply must carry a top-level favid key (outside Content), or the result becomes
				// null.
				if(!favid.equals("1"))
				{
				  if(favoriteResult.getRetcode().equals("1"))
				  {
					  favoriteResult.setFavId(json.getString("favid"));
					
				  }
				}
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				favoriteResult=null;
			}
		}
	
	    return favoriteResult;
	}

	/**
	 * Sends a recommendation for the given id and returns its envelope. The object is created
	 * before parsing and reset to null if the JSON is malformed.
	 */
	public static LikeResult recommendPost(String Appid,String uid)
	{
		LikeResult result=null;
		String content=ApiClient.setPostRecommend(Appid,uid);
		if (!"".equals(content) && content != null)
		{
			result=new LikeResult();
			try
			{
				JSONObject json=new JSONObject(content);
				result.setRetcode(json.getString("Retcode"));
				result.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				result=null;
			}
		}
		return result;
	}

	/**
	 * Asks the server to set the user's avatar and returns the envelope, plus image URLs on
	 * success.
	 */
	public static AvatarUploadResult setUserAvatar(String Appid,String uid)
	{
		AvatarUploadResult avatar=null;
		String content=ApiClient.setUserAvatar(Appid,uid);
		CommonUtils.debugLog("jsonProcess_setuseravatar", "content:"+content);
		if (!"".equals(content) && content != null)
		{
			avatar=new AvatarUploadResult();
			try
			{
				JSONObject json=new JSONObject(content);
				avatar.setRetcode(json.getString("Retcode"));
				avatar.setMessage(json.getString("Messagee"));
				// The three sizes are read only when Retcode is "1" and Content is non-empty. A
				// success reply with "" Content returns the envelope with no URLs.
				if(json.getString("Retcode").equals("1") && !"".equals(json.getString("Content")))
				{
					JSONObject jsonstr=json.getJSONObject("Content");
					avatar.setBigImg(jsonstr.getString("bImg"));
					avatar.setMiddleImg(jsonstr.getString("mImg"));
					avatar.setSmallImg(jsonstr.getString("sImg"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				avatar=null;
			}
		}
		return avatar;
	}

	public static UserInfo getUserLogin(String username,String password)
	{
		String content=ApiClient.getUserLogin(username,password);
		CommonUtils.debugLog("jsonProcess_getUserLogin", "content:"+content);
		UserInfo userInfo=null;
		// The try spans the emptiness test too, so every JSON failure, including a malformed
		// Content array, returns null.
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				userInfo=new UserInfo();
				userInfo.setRetcode(retjson.getString("Retcode"));
				userInfo.setMessage(retjson.getString("Messagee"));
				if(userInfo.getRetcode().equals("1"))
				{
					JSONArray jsonArray=retjson.getJSONArray("Content");
					CommonUtils.debugLog("jsonArray", "jsonArray:"+retjson.getString("Content"));
					// Every element of the Content array overwrites the same three fields, so with
					// several accounts only the last one is kept.
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject item=jsonArray.getJSONObject(i);
						userInfo.setUid(item.getString("uid"));
						userInfo.setUsername(item.getString("username"));
						// The server's faceurl key is stored as the avatar, the same field
						// getUserSpace fills from authorface.
						userInfo.setAuthorFace(item.getString("faceurl"));
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
			return null;
		}
		return userInfo;
	}

	/**
	 * Logs in with a third-party uid and token. It mirrors getUserLogin but stores the returned
	 * password instead of an avatar.
	 */
	public static UserInfo weiboLogin(String Appid,String uid,String token)
	{
		String content=ApiClient.getThirdLogin(Appid,uid,token);
		CommonUtils.debugLog("jsonProcess_WeiboLogin", "content:"+content);
		UserInfo userInfo=null;
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				userInfo=new UserInfo();
				userInfo.setRetcode(retjson.getString("Retcode"));
				userInfo.setMessage(retjson.getString("Messagee"));
				if(userInfo.getRetcode().equals("1"))
				{
					JSONArray jsonArray=retjson.getJSONArray("Content");
					CommonUtils.debugLog("jsonArray", "jsonArray:"+retjson.getString("Content"));
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject item=jsonArray.getJSONObject(i);
						userInfo.setUid(item.getString("uid"));
						userInfo.setUsername(item.getString("username"));
						userInfo.setPassword(item.getString("password"));
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
			return null;
		}
		return userInfo;
	}

	/**
	 * Registers an account and returns only the envelope inside a UserInfo. Callers read success
	 * from its retcode.
	 */
	public static UserInfo getUserReg(String username,String password)
	{
		String content=ApiClient.getUserReg(username,password);
		CommonUtils.debugLog("jsonProcess_getUserReg", "content:"+content);
		UserInfo userInfo=null;
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject retjson=new JSONObject(content);
				userInfo=new UserInfo();
				userInfo.setRetcode(retjson.getString("Retcode"));
				userInfo.setMessage(retjson.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				userInfo=null;
			}
		}
		return userInfo;
	}

	/**
	 * Parses a body the caller already holds, not one fetched here. All four keys are required,
	 * and any missing one gives null.
	 */
	public static PromptInfo parsePrompt(String content)
	{
		PromptInfo prompt;
		try
		{
			JSONObject json=new JSONObject(content);
			prompt=new PromptInfo();
			prompt.setType(json.getString("wxzy_type"));
			prompt.setReply(json.getString("wxzy_reply"));
			prompt.setAuthorId(json.getString("authorid"));
			prompt.setNewPrompt(json.getString("newprompt"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
			prompt=null;
		}
		return prompt;
	}

	/**
	 * Reads unread counts. A Retcode other than "1" gives null, and with several Content elements
	 * the last one's counts win.
	 */
	public static NoticeCount getNewNotice(String Appid,String uid)
	{
		NoticeCount notice=null;
		String content=ApiClient.getUcPmCheckNew(Appid,uid);
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				NoticeCount counts=null;
				if(retjson.getString("Retcode").equals("1"))
				{
					counts=new NoticeCount();
					JSONArray jsonArray=retjson.getJSONArray("Content");
					for(int i=0;i<jsonArray.length();i++)
					{
						JSONObject item=jsonArray.getJSONObject(i);
						counts.setNewPm(item.getString("newpm"));
						counts.setPost(item.getString("post"));
						counts.setAt(item.getString("at"));
					}
				}
				notice=counts;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
		}
		return notice;
	}

	/**
	 * This endpoint puts count and pagenum at the top level beside Retcode, not inside Content,
	 * and Content itself is the message array.
	 */
	public static ArrayList getPmList(String Appid,String uid,String page)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getMyHomePmListByUid(Appid,uid,page);
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList pmlist=null;
				// Only Retcode "1" builds a list. Any other code returns null, and a count of "0"
				// returns an empty list.
				if(retjson.getString("Retcode").equals("1"))
				{
					pmlist=new ArrayList();
					String count=retjson.getString("count");
					String pagenum=retjson.getString("pagenum");
					if(!count.equals("0"))
					{
						JSONArray first=retjson.getJSONArray("Content");
						for(int i=0;i<first.length();i++)
						{
							JSONObject item=first.getJSONObject(i);
							ChatMessage pm=new ChatMessage();
							pm.setUid(item.getString("uid"));
							pm.setPlid(item.getString("plid"));
							pm.setIsNew(item.getString("isnew"));
							pm.setPmNum(item.getString("pmnum"));
							pm.setLastDateline(item.getString("lastdateline"));
							pm.setToUid(item.getString("touid"));
							pm.setToUsername(item.getString("tousername"));
							pm.setMessage(item.getString("message"));
							pm.setPmId(item.getString("pmid"));
							pm.setDateRange(item.getString("daterange"));
							pm.setCount(count);
							pm.setPageNum(pagenum);
							pmlist.add(pm);
						}
					}
				}
				sub_list=pmlist;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
		}
		return sub_list;
	}

	/**
	 * Reads one conversation's messages. Like getPmList, count, pagenum and page sit at the top
	 * level, and Content is the message array.
	 */
	public static ArrayList getPmHistory(String Appid,String uid,String date,
			String daterange,String page,String cid,String clientip)
	{
		String content=ApiClient.getUcPmView(Appid,uid,date,daterange,page,cid,clientip);
		ArrayList pmhistory =null;  
		try
		{  
			if (!"".equals(content) && content != null)
			{
				JSONObject json=new JSONObject(content);
				if(json.getString("Retcode").equals("1"))
				{
					pmhistory =new ArrayList();
					String count=json.getString("count");
					String pagenum=json.getString("pagenum");
					String pmpage=json.getString("page");
					if(!count.equals("0"))
					{
						JSONArray contentArray=json.getJSONArray("Content");
						for(int i=0;i<contentArray.length();i++)
						{
							JSONObject item= contentArray.getJSONObject(i);
							ChatMessage pmlist=new ChatMessage();
							// The server's msgtoid key is stored as the uid and founddateline as
							// the last dateline, so these fields mean something different here
							// than in getPmList.
							pmlist.setUid(item.getString("msgtoid"));
							pmlist.setPlid(item.getString("plid"));
							pmlist.setDateline(item.getString("dateline"));
							pmlist.setLastDateline(item.getString("founddateline"));
							pmlist.setMsgFrom(item.getString("msgfrom"));
							pmlist.setMsgFromId(item.getString("msgfromid"));
							pmlist.setMessage(item.getString("message"));
							pmlist.setPmId(item.getString("pmid"));
							pmlist.setToUid(item.getString("touid"));
							pmlist.setPage(pmpage);
							pmlist.setCount(count);
							pmlist.setPageNum(pagenum);
							pmhistory.add(pmlist);
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
			// Unlike getPmList, which keeps the partial list through its catch, a JSON error here
			// returns null.
			return null;
		}
	    return pmhistory;
	}
	
	/**
	 * Sends a private message. Besides the envelope it keeps Content as text (getString coerces an
	 * object to its JSON text), which the caller can parse further.
	 */
	public static StatusResult sendPrivateMessage
	(String Appid,String regid,String fid,String tid,String subject,
			String message,String localid,String clientip)
	{
		StatusResult replyMessage=null;   
		String content=ApiClient.setUcPmSend(Appid,regid,fid,tid,subject,message,localid,clientip);
		if ("".equals(content) || content == null)
		{
			
		}
		else
		{
			try
			{  
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
				replyMessage.setContent(json.getString("Content"));
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
			
		}
	
	    return replyMessage;
	}

	/**
	 * Deletes one private message by id and returns the envelope, or null on an empty body or
	 * malformed JSON.
	 */
	public static StatusResult deletePrivateMessage(String Appid,String uid,String id)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setUcPmDelete(Appid,uid,id);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	/**
	 * 提醒列表，type 为 post 或 at 时解析额外字段
	 */
	public static ArrayList getNoticeList(String type,String Appid,String uid,String page)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getMyNoticeUid(type,Appid,uid,page);
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList notices=null;
				if(!"".equals(retjson.getString("Content")))
				{
					JSONObject jsonstr=retjson.getJSONObject("Content");
					notices=new ArrayList();
					String count=jsonstr.getString("count");
					String pagenum=jsonstr.getString("pagenum");
					if(!count.equals("0"))
					{
						JSONArray first=jsonstr.getJSONArray("MyNoticeList");
						for(int i=0;i<first.length();i++)
						{
							JSONObject item=first.getJSONObject(i);
							ForumPostItem notice=new ForumPostItem();
							notice.setId(item.getString("id"));
							notice.setAuthor(item.getString("author"));
							notice.setAuthorId(item.getString("authorid"));
							notice.setDateline(item.getString("dateline"));
							notice.setNote(item.getString("note"));
							notice.setType(item.getString("type"));
							notice.setIsNew(item.getString("new"));
							if(type.equals("post"))
							{
								notice.setTid(item.getString("tid"));
								notice.setSubject(item.getString("subject"));
								notice.setMessage(item.getString("message"));
								notice.setPosition(item.getString("position"));
								notice.setInvisibleNum(item.getString("invisiblenum"));
								notice.setInvisible(item.getString("invisible"));
							}
							else if(type.equals("at"))
							{
								notice.setTid(item.getString("from_id"));
								notice.setMessage(item.getString("message"));
								notice.setSubject(item.getString("subject"));
								notice.setPosition(item.getString("position"));
								notice.setInvisibleNum(item.getString("invisiblenum"));
								notice.setInvisible(item.getString("invisible"));
							}
							notice.setCount(count);
							notice.setPageNum(pagenum);
							notices.add(notice);
						}
					}
				}
				sub_list=notices;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
		}
		return sub_list;
	}

	public static ArrayList getFriendList(String Appid,String uid,String page,String clientip)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getInviteuser(Appid,uid,page,clientip);
		try
		{
			if (!"".equals(content) && content != null)
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList friends=null;
				if(!"".equals(retjson.getString("Content")))
				{
					JSONObject jsonstr=retjson.getJSONObject("Content");
					friends=new ArrayList();
					String maxfriendnum=jsonstr.getString("maxfriendnum");
					String singlenum=jsonstr.getString("singlenum");
					// A maxfriendnum of "" or "0" skips userdata and returns an empty list,
					// because friends was already created.
					if(!maxfriendnum.equals("") && !maxfriendnum.equals("0"))
					{
						JSONArray first=jsonstr.getJSONArray("userdata");
						for(int i=0;i<first.length();i++)
						{
							JSONObject item=first.getJSONObject(i);
							FriendItem friend=new FriendItem();
							friend.setUid(item.getString("uid"));
							friend.setFuid(item.getString("fuid"));
							friend.setFusername(item.getString("fusername"));
							friend.setGid(item.getString("gid"));
							friend.setNum(item.getString("num"));
							friend.setDateline(item.getString("dateline"));
							friend.setNote(item.getString("note"));
							friend.setAvatar(item.getString("avatar"));
							// Both totals are copied onto every friend, like count and pagenum in
							// the other list methods.
							friend.setMaxFriendNum(maxfriendnum);
							friend.setSingleNum(singlenum);
							friends.add(friend);
						}
					}
				}
				sub_list=friends;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("JSONException", e.getMessage());
		}
		return sub_list;
	}

	/**
	 * Deletes the whole conversation with a user and returns the envelope, or null.
	 */
	public static StatusResult deleteConversation(String Appid,String uid)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setUcPmDeleteUser(Appid,uid);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	public static PushSettings getNoticeStatus(String Appid)
	{
		PushSettings status=null;
		String content=ApiClient.getJpushState(Appid);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				status=new PushSettings();
				status.setRetcode(json.getString("Retcode"));
				status.setMessage(json.getString("Messagee"));
				// Content must be an object with all six keys. A "" Content or any missing key
				// makes the whole result null, even though Retcode was read.
				JSONObject jsonstr=json.getJSONObject("Content");
				status.setUid(jsonstr.getString("uid"));
				status.setPm(jsonstr.getString("pm"));
				status.setAt(jsonstr.getString("at"));
				status.setPost(jsonstr.getString("post"));
				status.setAll(jsonstr.getString("all"));
				status.setTime(jsonstr.getString("time"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				status=null;
			}
		}
		return status;
	}

	/**
	 * Changes the push settings for uid and reads back the same six-field shape as
	 * getNoticeStatus, with the same all-or-null rule.
	 */
	public static PushSettings updateNoticeStatus(String Appid,String uid)
	{
		PushSettings status=null;
		String content=ApiClient.setJpushState(Appid,uid);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				status=new PushSettings();
				status.setRetcode(json.getString("Retcode"));
				status.setMessage(json.getString("Messagee"));
				JSONObject jsonstr=json.getJSONObject("Content");
				status.setUid(jsonstr.getString("uid"));
				status.setPm(jsonstr.getString("pm"));
				status.setAt(jsonstr.getString("at"));
				status.setPost(jsonstr.getString("post"));
				status.setAll(jsonstr.getString("all"));
				status.setTime(jsonstr.getString("time"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				status=null;
			}
		}
		return status;
	}

	/**
	 * 返回图片地址，无内容时返回空串，解析出错时返回 null
	 */
	public static String getTopAdImageUrl(String Appid)
	{
		// Starts null, so any outcome not set below (for example Retcode "1" with a "" Content, or
		// a parse error) returns null.
		String img=null;
		String content=ApiClient.getAutoTopAd(Appid);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				StatusResult status=new StatusResult();
				status.setRetcode(json.getString("Retcode"));
				status.setMessage(json.getString("Messagee"));
				String retcode=status.getRetcode();
				if(retcode.equals("1"))
				{
					if(!"".equals(json.getString("Content")))
					{
						img=json.getJSONObject("Content").getString("img");
					}
				}
				else if(retcode.endsWith("0"))
				{
					img="";
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		else
		{
			// An empty or null body gives "" rather than null, unlike every other method in this
			// class.
			img="";
		}
		return img;
	}

	public static ArrayList getActivityList(String Appid,String fid,String page)
	{
		ArrayList sub_list=null;
		String content=ApiClient.getActivity(Appid,fid,page);
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList activities=null;
				if(!"".equals(retjson.getString("Content")))
				{
					// Content is the activity array itself, with no count or pagenum wrapper, so
					// items carry no paging totals.
					JSONArray arr=retjson.getJSONArray("Content");
					int iSize=arr.length();
					CommonUtils.debugLog("iSize", "iSize:"+iSize);
					activities=new ArrayList();
					for(int i=0;i<iSize;i++)
					{
						JSONObject item=arr.getJSONObject(i);
						WelfareItem activity=new WelfareItem();
						activity.setUrl(item.getString("url"));
						activity.setTitle(item.getString("title"));
						activity.setSummary(item.getString("summary"));
						activity.setStartTimeFrom(item.getString("starttimefrom"));
						activity.setStartTimeTo(item.getString("starttimeto"));
						activity.setApplyNumber(item.getString("applynumber"));
						activity.setClassName(item.getString("class"));
						activity.setPic(item.getString("pic"));
						activity.setFid(item.getString("fid"));
						activity.setStartDate(item.getString("startdate"));
						activity.setExpiration(item.getString("expiration"));
						activity.setEndBaoming(item.getString("endbaoming"));
						activity.setTid(item.getString("tid"));
						// apply is optional. A missing key leaves it unset, and the activity is
						// still added.
						try
						{
							activity.setApply(item.getString("apply"));
						}
						catch (JSONException e)
						{}
						activities.add(activity);
					}
				}
				sub_list=activities;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		return sub_list;
	}

	public static ArrayList getForumThreadInfoList(String Appid,String fid,String page)
	{
		ArrayList sub_list=null;
		// Calls the same endpoint as getActivityList but keeps a different subset of each entry,
		// so the server's reply must carry both sets of keys.
		String content=ApiClient.getActivity(Appid,fid,page);
		// Logs the raw body with Log.v, bypassing CommonUtils.debugLog.
		Log.v("sd", "content\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014=="+content);
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList threads=null;
				if(!"".equals(retjson.getString("Content")))
				{
					JSONArray arr=retjson.getJSONArray("Content");
					int iSize=arr.length();
					CommonUtils.debugLog("iSize", "iSize:"+iSize);
					threads=new ArrayList();
					for(int i=0;i<iSize;i++)
					{
						JSONObject item=arr.getJSONObject(i);
						ForumThreadInfo thread=new ForumThreadInfo();
						thread.setFid(item.getString("fid"));
						thread.setUrl(item.getString("url"));
						thread.setTitle(item.getString("title"));
						thread.setPic(item.getString("pic"));
						thread.setReplies(item.getString("replies"));
						thread.setAuthor(item.getString("author"));
						thread.setDateline(item.getString("dateline"));
						thread.setTid(item.getString("tid"));
						threads.add(thread);
					}
				}
				sub_list=threads;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		return sub_list;
	}

	/**
	 * Signs the user up for activity id and returns the envelope, or null.
	 */
	public static StatusResult applyForActivity(String Appid,String uid,String id)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setActivityApply(Appid,uid,id);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	/**
	 * Withdraws the sign-up for activity id. It has the same envelope-or-null shape as
	 * applyForActivity.
	 */
	public static StatusResult cancelActivityApplication(String Appid,String uid,String id)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setDelActivityApply(Appid,uid,id);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	public static StatusResult signIn(String Appid)
	{
		StatusResult replyMessage=null;
		String content=ApiClient.setUserSign(Appid);
		if (!"".equals(content) && content != null)
		{
			try
			{
				JSONObject json=new JSONObject(content);
				replyMessage =new StatusResult();
				replyMessage.setRetcode(json.getString("Retcode"));
				replyMessage.setMessage(json.getString("Messagee"));
				// lasted is required. A reply whose Content is "" or lacks lasted returns null,
				// even when Retcode and the message parsed.
				replyMessage.setLasted(json.getJSONObject("Content").getString("lasted"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
				replyMessage=null;
			}
		}
		return replyMessage;
	}

	/**
	 * 所有分区下子版块的平铺列表
	 */
	public static ArrayList getSubForumList()
	{
		// Shares getForumList's endpoint and matching rule but returns only the sub forums, in one
		// list without group objects.
		ArrayList sub_list=null;
		String content=ApiClient.getNewForumList();
		if (!"".equals(content) && content != null)
		{
			lastStatus=parseStatus(content);
			try
			{
				JSONObject retjson=new JSONObject(content);
				ArrayList subForums=null;
				if(!"".equals(retjson.getString("Content")))
				{
					JSONObject jsonstr=retjson.getJSONObject("Content");
					JSONArray forumList=jsonstr.getJSONArray("forumList");
					JSONArray subList=jsonstr.getJSONArray("sub");
					int iSize=forumList.length();
					// Order follows forumList first: with group fids 1 and 2 and subs with fup 2,
					// 1 and 2, the output is the fup-1 sub and then both fup-2 subs.
					subForums=new ArrayList();
					for(int i=0;i<iSize;i++)
					{
						JSONObject item=forumList.getJSONObject(i);
						// The group is built only to supply a fid for matching and is not kept.
						// Two groups with the same fid would add their matching subs twice.
						ForumGroup group=new ForumGroup();
						group.setFid(item.getString("fid"));
						group.setFup(item.getString("fup"));
						group.setType(item.getString("type"));
						group.setName(item.getString("name"));
						for(int j=0;j<subList.length();j++)
						{
							JSONObject subItem=subList.getJSONObject(j);
							if(subItem.getString("fup").equals(group.getFid()))
							{
								SubForum subForum=new SubForum();
								subForum.setFid(subItem.getString("fid"));
								subForum.setFup(subItem.getString("fup"));
								subForum.setType(subItem.getString("type"));
								subForum.setName(subItem.getString("name"));
								String todayposts=subItem.getString("todayposts");
								if(todayposts.equals("0"))
								{
									todayposts="";
								}
								subForum.setTodayPosts(todayposts);
								subForums.add(subForum);
							}
						}
					}
				}
				// Groups that have no matching sub add nothing, so the list can be empty while
				// forumList is not.
				sub_list=subForums;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("JSONException", e.getMessage());
			}
		}
		return sub_list;
	}

}
