/*
 * Client wrappers for a SOAP web service. Each public method except serverUrl and sendSoapRequest
 * builds a SoapObject in the "webapi/" namespace, named after a remote operation, and adds its
 * arguments as named properties. It then passes the object to sendSoapRequest, which sends it over
 * HTTP to one fixed endpoint and returns the reply as text. serverUrl lets the forum.server system
 * property swap that endpoint's host. Callers get one of three results: the response text, an
 * empty string when the envelope holds no response, or null after a SOAP fault, I/O error or XML
 * parse error. Every call blocks until the server answers.
 */
package com.rentano.frame;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

import android.util.Log;

import com.rentano.common.CommonUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * @ClassName ApiClient 
 * 
 * @Description Api接口实现类
 */
public class ApiClient { 
	
	/**
	 * 
	 * @param request
	 * @param apiName
	 * @return
	 */
	/**
	 * When the system property forum.server (e.g. http://127.0.0.1:18080) is set, it replaces the
	 * scheme and host (and port) of url; otherwise url is returned unchanged.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("forum.server");
		if (server == null || server.equals("")) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		// The kept substring begins with '/', so a forum.server value ending in '/' yields a
		// doubled slash.
		return server + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * Sends request as the body of a SOAP envelope and returns the response's string form. apiName
	 * must be the operation the request was built for, because it becomes the SOAP action
	 * "webapi/" + apiName. Returns an empty string when the envelope carries no response, and null
	 * after a SOAP fault, I/O error or XML parse error. Unchecked exceptions are not caught here
	 * and reach the caller.
	 */
	public static String sendSoapRequest(SoapObject request,String apiName){
		String soapResponse = "";
		
		// 注册对象
		try {
			// A single header element named soap in the webapi/ namespace goes out with every
			// call.
			Element[] headers = { new Element().createElement("webapi/", "soap") };
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
			envelope.headerOut = headers;
			envelope.bodyOut = request;
			// Registering MarshalBase64 on the envelope lets byte[] property values be serialized
			// as base64.
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);
			envelope.setOutputSoapObject(request);
			// The path of the endpoint is fixed; only its scheme, host and port can change,
			// through serverUrl.
			HttpTransportSE transport = new HttpTransportSE(serverUrl("http://app.example/servicesweb.php"));
			// call blocks until the HTTP exchange finishes and fills the envelope's response.
			// Network errors surface as IOException and malformed replies as
			// XmlPullParserException.
			transport.call("webapi/" + apiName, envelope);
			// getResponse can itself throw SoapFault, which the first catch turns into null. A
			// null response leaves the empty string set above.
			if(envelope.getResponse()!=null){
				soapResponse = envelope.getResponse().toString();
			}
		} catch (SoapFault e) {
			e.printStackTrace();
			Log.e("SoapFault",e.getMessage());
			soapResponse = null;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("IOException",e.getMessage());
			soapResponse = null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.e("XmlPullParserException",e.getMessage());
			soapResponse = null;
		}
		return soapResponse;
	}
	

	/**
	 * 用于获取首页轮换图信息
	 * 
	 * @return
	 */
	public static String getTopFlash() {
		// 要调用的方法名称
		String methodName = "getTopFlash";

		// No arguments: the request carries only the operation name.
		SoapObject request = new SoapObject("webapi/",methodName);
		return sendSoapRequest(request,methodName);
	}
	
	// 首页列表
	public static String getIndexGoodList(String page) {
		// 要调用的方法名称
		String methodName = "getIndexGoodList";
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("page", page); // 设置需调用WebService接口需要传入的参数 page=页码
		return sendSoapRequest(request,methodName);
	}
	
	// 首页轮转广告
	public static String getAutoIndexAd(String img, String aid) {
		// 要调用的方法名称
		String methodName = "getAutoIndexAd";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("img", img);
		request.addProperty("aid", aid);
		return sendSoapRequest(request,methodName);
	}
		
	/**
	 * 首页 图片新闻列表
	 * 
	 * @param page 页数
	 * @param classid 新闻分类ID
	 * @param fid 板块ID
	 * @param isnew 是否取最新新闻内容
	 * @return 返回 News json 内容
	 */
	public static String getNewPicIndexGoodList(String page, String classid,String fid,String isnew,String uid) {
		// 要调用的方法名称
		String methodName = "getNewPicIndexGoodList";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("page", page);
		request.addProperty("classid", classid);
		request.addProperty("fid", fid);
		request.addProperty("isnew", isnew);
		request.addProperty("uid", uid);
		return sendSoapRequest(request,methodName);
	}
	
	// 获取最新评论图片
	public static String getNewForumList() {
		// 要调用的方法名称
		String methodName = "getNewForumList";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		// isnew is always sent with the literal text "isnew"; no caller value is involved.
		request.addProperty("isnew", "isnew"); 
		return sendSoapRequest(request,methodName);
	}

	// Uid 浏览历史
	public static String getThreadUid(String type, String uid, String page) {
		// 要调用的方法名称
		String methodName = "getThreadUid";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		// Paging values are passed as strings throughout this class, so the caller decides their
		// exact text.
		request.addProperty("type", type);
		request.addProperty("uid", uid);
		request.addProperty("page", page);
		return sendSoapRequest(request,methodName);
	}
	
	// 我的收藏
	public static String getMyFavUid(String type, String id, String favid, String uid,String page) {
		// 要调用的方法名称
		String methodName = "getMyFavUid";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("type", type);
		request.addProperty("id", id);
		request.addProperty("favid", favid);
		request.addProperty("uid", uid);
		request.addProperty("page", page);
		return sendSoapRequest(request,methodName);
	}
	
	/**
	 * 我的空间 我的通知
	 *
	 * @param view 
	 * @param isread 是否已读
	 * @param uid 用户UID
	 * @return
	 */
	public static String getMyNoticeUid(String view, String isread,String uid,String page) {
		// 要调用的方法名称
		String methodName = "getMyNoticeUid";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("view", view);
		request.addProperty("isread", isread);
		request.addProperty("uid", uid);
		request.addProperty("page", page);
		return sendSoapRequest(request,methodName);
	}

	/**
	 * 我的空间 我的好友列表
	 *
	 * @param uid 用户UID
	 * @return
	 */
	public static String getInviteuser(String uid,String text,String gid,String page) {
		// 要调用的方法名称
		String methodName = "getInviteuser";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("uid", uid);
		request.addProperty("text", text);
		request.addProperty("gid", gid);
		request.addProperty("page", page);
		return sendSoapRequest(request,methodName);
	}	
	
	//批量删除通知
	public static String setUcPmDeleteUser(String uids,String touids)
	{
		//要调用的方法名称
		 String methodName = "setUc_pm_Deleteuser";
		//创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		// Each value goes out as one string under the singular keys uid and touid.
		request.addProperty("uid", uids); 
		request.addProperty("touid", touids);
		return sendSoapRequest(request,methodName);
	}
	
	/**
	 * 论坛列表
	 * 
	 * @param fid 版块ID
	 * @param orderby 排序
	 * @param keyword 关键词
	 * @param page 页数
	 * @return 返回 论坛列表
	 */
	public static String getForumListByFid(String fid, String orderby,String keyword, String page ) {
		// 要调用的方法名称
		String methodName = "getForumListByFid";

		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("fid", fid); // 设置需调用WebService接口需要传入的参数
		request.addProperty("orderby", orderby);
		request.addProperty("keyword", keyword);
		request.addProperty("page", page);
		return sendSoapRequest(request,methodName);
	}
		
	// 获取文章评论返回
	public static String getPostByTid(String tid, String pid,String ptid) {
		// 要调用的方法名称
		String methodName = "getPostByTid";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("fid", tid);
		request.addProperty("tid", pid);
		request.addProperty("page", ptid);
		return sendSoapRequest(request,methodName);
	}
		
	
	/**
	 * 
	 * 
	 * @param tid 主题ID
	 * @param message 回复内容
	 * @param uid 用户UID
	 * @param images 图片 JSON
	 * @return 
	 */
	public static String setImgReplyByTid(String tid,String message,String uid,StringBuffer images) {
		// 要调用的方法名称
		String methodName = "setImgReplyByTid";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		
		request.addProperty("tid", tid);
		request.addProperty("message", message);
		request.addProperty("uid", uid);
		request.addProperty("status", "301");//是否验证码
		// ios is added as the int 0, unlike the string properties elsewhere. status is always
		// "301".
		request.addProperty("ios", 0);
		// images.toString() runs before the try below, so a null images throws
		// NullPointerException out of this method instead of returning null.
		request.addProperty("img", images.toString()); // 图片 JSON
		String reString = null;
		// sendSoapRequest already catches its checked errors, so this try only sees unchecked
		// exceptions. Those are logged and the method returns null.
		try{
			reString = sendSoapRequest(request,methodName);
		}catch (Exception e) {
			Log.e("Exception", "setImgReplyByTid failed", e);
		}
		return reString;
	}
	
	// 评论回复
	public static String setPostComment(String fid, String tid,String message,String rdata) {
		// 要调用的方法名称
		String methodName = "setpostcomment";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		
		request.addProperty("tid", fid);
		request.addProperty("pid", tid);
		request.addProperty("uid", message);
		request.addProperty("comment", rdata);
		String reString = null;
		// As in setImgReplyByTid, an unchecked exception from the request is logged and becomes a
		// null result.
		try{
			reString = sendSoapRequest(request,methodName);
		}catch (Exception e) {
			Log.e("Exception", "setPostComment failed", e);
		}
		return reString;
	}
	
	// 获取评论回复
	public static String getPostComment(String tid, String pid, String page) {
		// 要调用的方法名称
		String methodName = "getpostcomment";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("tid", tid);
		request.addProperty("pid", pid);
		request.addProperty("page", page);
		return sendSoapRequest(request,methodName);
	}
	
	/**
	 * @param fid 版块ID
	 * @param subject 主题
	 * @param message 回复内容
	 * @param uid 用户UID
	 * @param sordid 主题分类
	 * @param special 主题分类
	 * @param images 图片 JSON
	 * @return
	 */
	public static String postNewThread(String fid,String subject,String message,String uid,String sordid,String special,StringBuffer images) {
		// 要调用的方法名称
		String methodName = "postXyzdNewthread";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("fid", fid);
		request.addProperty("subject", subject);
		request.addProperty("message", message);
		request.addProperty("uid", uid);
		// The sordid parameter is sent under the key sortid.
		request.addProperty("sortid", sordid);
		request.addProperty("special", special);
		// images must be non-null. Its text is sent under the key images here, whereas
		// setImgReplyByTid uses img.
		request.addProperty("images", images.toString()); // 图片 JSON
		// apptype is always the string "2".
		request.addProperty("apptype", 2+"");
		return sendSoapRequest(request,methodName);
	}	
	
	/**
	 *  
	 * @param type 类型
	 * @param id 主题ID
	 * @param spaceuid 圈子主人的uid
	 * @param uid 用户UID
	 * @param favid 收藏ID 
	 * @param delete 是否删除
	 * @return String
	 */
	public static String setMyFav(String type,String id,String spaceuid,String uid,String favid,String delete) 
	{
		// 要调用的方法名称
		String methodName = "setMyFavUid";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("type", type);
		request.addProperty("id", id);
		request.addProperty("spaceuid", spaceuid);
		request.addProperty("uid", uid);
		request.addProperty("favid", favid);
		request.addProperty("delete", delete);
		return sendSoapRequest(request,methodName);
	}
	
	//	请求顶贴
	public static String setPostRecommend(String tid,String uid) {
		// 要调用的方法名称
		String methodName = "setpostrecommend";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("tid", tid);
		request.addProperty("uid", uid);
		return sendSoapRequest(request,methodName);
	}
	
	
	/**
	 * 
	 * 
	 * @param imgData 设置 圈子 用户 头像
	 * @param uid 用户UID
	 * @return
	 */
	public static String setUserAvatar(String imgData,String uid) {
		// 要调用的方法名称
		String methodName = "setuseravatar";

		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("img", imgData); // 设置需调用WebService接口需要传入的参数
		request.addProperty("uid", uid); // 设置需调用WebService接口需要传入的参数
		return sendSoapRequest(request,methodName);
	}
	
	/**
	 * 用户登陆
	 * 
	 * @param username String 用户名
	 * @param password String 密码
	 * @return
	 */
	public static String getUserLogin(String username,String password) {
		String methodName = "getUserLogin";

		//创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);

		// Like getUserReg, login uses the capitalized keys Username and Password instead of the
		// lowercase keys of the other calls.
		request.addProperty("Username", username);
		request.addProperty("Password", password);
		return sendSoapRequest(request, methodName);
	}
	
	 /**
     * 用户注册
     * @param username String 用户名
     * @param password String 密码
     * @return
     */
    public static String getUserReg(String username,String password )  
    {
		// 要调用的方法名称
		String methodName = "getUserReg";
		
		// The username is passed to CommonUtils.debugLog before the request is built; the password
		// is not.
		CommonUtils.debugLog("username", "username:"+ username);
		
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("Username", username);
		request.addProperty("Password", password);
		return sendSoapRequest(request,methodName);
    }
    
    
    /**
     * 第三方登陆
     * 
     * @param id String 登录id
     * @param username String 用户名
     * @param orgin String 登录来源
     * @return
     */
    public static String getThirdLogin(String id,String username,String orgin )  
    {
		// 要调用的方法名称
		String methodName = "getThirdLogin";
		
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		
		
		request.addProperty("id", id);
		
		request.addProperty("username", username);
		
		// The key is spelled orgin, matching the parameter name.
		request.addProperty("orgin", orgin);
		
		return sendSoapRequest(request,methodName);
		
    }
    
    
    // 检查新通知
  	public static String getUcPmCheckNew(String uid,String more) {
  		// 要调用的方法名称
  		String methodName = "getUc_pm_checknew";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("uid", uid); 
  		request.addProperty("more", more); 
  		return sendSoapRequest(request,methodName);
  	}
    
 // 获取我的通知列表
  	public static String getMyHomePmListByUid(String uid,String filter,String page) {
  		// 要调用的方法名称
  		String methodName = "getMyHomePmListByUid";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("uid", uid);
  		request.addProperty("filter", filter); 
  		request.addProperty("page", page); 
  		return sendSoapRequest(request,methodName);
  	}
  	
  // 进入一对一通知列表
  	public static String getUcPmView(String uid,String pmid,String touid,String daterange,String type,String isplid,String page) {
  		// 要调用的方法名称
  		String methodName = "getUc_pm_view";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("uid", uid);
  		request.addProperty("pmid", pmid); 
  		request.addProperty("touid", touid); 
  		request.addProperty("daterange", daterange); 
  		request.addProperty("type", type); 
  		request.addProperty("isplid", isplid); 
  		request.addProperty("page", page); 
  		return sendSoapRequest(request,methodName);
  	}
  	
  	/**
  	 *  发送 通知
  	 * @param fromid
  	 * @param msgto
  	 * @param subject
  	 * @param message
  	 * @param replypmid
  	 * @param type
  	 * @param images
  	 * @param voice
  	 * @return
  	 */
  	public static String setUcPmSend(String fromid,String msgto,String subject,String message,String replypmid,String type,String images,String voice) {
  		// 要调用的方法名称
  		String methodName = "setUc_pm_send";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("fromid", fromid);
  		request.addProperty("msgto", msgto); 
  		request.addProperty("subject", subject); 
  		request.addProperty("message", message); 
  		request.addProperty("replypmid", replypmid); 
  		request.addProperty("type", type); 
  		// images and voice are plain strings here, unlike the StringBuffer images taken by
  		// postNewThread and setImgReplyByTid.
  		request.addProperty("images", images); 
  		request.addProperty("voice", voice); 
  		return sendSoapRequest(request,methodName);
  	}

  	// 删除一对一的消息
  	public static String setUcPmDelete(String uid,String folder,String pmids) {
  		// 要调用的方法名称
  		String methodName = "setUc_pm_delete";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("uid", uid);
  		request.addProperty("folder", folder); 
  		request.addProperty("pmids", pmids); 
  		return sendSoapRequest(request,methodName);
  	}
  	
  	//获取jpush状态
  	public static String getJpushState(String uid) 
  	{
		//要调用的方法名称
		 String methodName = "getJpushState";
		//创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("uid", uid);
		return sendSoapRequest(request,methodName);
	}
  	
  	//修改jpush状态
  	public static String setJpushState(String uid,String jtype) 
  	{
		// 要调用的方法名称
		String methodName = "setJpushState";
		// 创建SoapObject对象
		SoapObject request = new SoapObject("webapi/",methodName);
		request.addProperty("uid", uid);
		request.addProperty("jtype", jtype);
		return sendSoapRequest(request,methodName);
	}
  	

  	/**
  	 * 顶部轮转广告
  	 * 
  	 * @return
  	 */
  	public static String getAutoTopAd(String img) {
  		// 要调用的方法名称
  		String methodName = "getAutoTopAd";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("img", img);
  		return sendSoapRequest(request,methodName);
  	}
  	
  // 活动列表
  	public static String getActivity(String bid, String uid, String Page) {
  		// 要调用的方法名称
  		String methodName = "getActivity";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("bid", bid);
  		request.addProperty("uid", uid);
  		// The Page argument is sent under the lowercase key page.
  		request.addProperty("page", Page);
  		return sendSoapRequest(request,methodName);
  	}
  	
  	
  	// 报名参加回答
  	public static String setActivityApply(String uid, String tid, String message) {
  		// 要调用的方法名称
  		String methodName = "setActivityapply";
  		// 创建SoapObject对象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		// The operation name is setActivityapply with a lowercase a. setDelActivityApply below
  		// sends the same three keys to setDelActivityapply.
  		request.addProperty("uid", uid);
  		request.addProperty("tid", tid);
  		request.addProperty("message", message);
  		return sendSoapRequest(request,methodName);
  	}
  	
  	
  	// 取消报名参加回答
  	public static String setDelActivityApply(String uid, String tid, String message) {
  		// 要调用的方法名称
  		String methodName = "setDelActivityapply";
  		// 创建SoapObject對象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("uid", uid);
  		request.addProperty("tid", tid);
  		request.addProperty("message", message);
  		return sendSoapRequest(request,methodName);
  	}
  	
  	
  	/**
  	 * Sends only the uid to the setUsersign operation. The result follows the same empty-string
  	 * and null rules as sendSoapRequest.
  	 */
  	public static String setUserSign(String uid) {
  		// 要调用的方法名称
  		String methodName = "setUsersign";
  		// 创建SoapObject對象
  		SoapObject request = new SoapObject("webapi/",methodName);
  		request.addProperty("uid", uid);
  		return sendSoapRequest(request,methodName);
  	}
}
