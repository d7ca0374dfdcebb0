// Stand-in for the WeChat SDK's WXMediaMessage (as repackaged by ShareSDK): holds the media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
