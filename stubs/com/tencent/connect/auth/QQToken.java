// Stand-in for the Tencent QQ open SDK's QQToken (the session handed to API calls); opaque here.
package com.tencent.connect.auth;

public class QQToken {
}
