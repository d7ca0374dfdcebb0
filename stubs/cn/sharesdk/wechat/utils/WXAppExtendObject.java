// Stand-in for the WeChat SDK's WXAppExtendObject (as repackaged by ShareSDK): app-extend media with extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
