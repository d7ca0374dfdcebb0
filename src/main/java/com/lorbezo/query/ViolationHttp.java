package com.lorbezo.query;

import a.b.a.g;
import a.b.a.i;
import a.b.a.k;

import com.rentano.frame.ApiClient;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends requests to the violations service endpoint and returns the reply as a string.
 */
public class ViolationHttp {
	
   /**
    * Returns "" when mEnvelope.a() is null and null when any caught exception occurs. Callers must
    * check for both.
    */
   public static String sendRequest(i request, String m){
       String result = "";
       try {
           a.c.b.a_2[] mTransportTypes = {new a.c.b.a_2().a("webapi/", "soap")};
           k mEnvelope = new k(100);
		   mEnvelope.d = mTransportTypes;
		   mEnvelope.b = request;
           new g().a(mEnvelope);
           mEnvelope.a(request);
           a.b.b.a_2 mTransport = new a.b.b.a_2(ApiClient.serverUrl("https://api.violations.example/servicesweb.php"));
           // 执行发送请求，获得调用结果
           mTransport.a("webapi/"+m, mEnvelope);
           if(mEnvelope.a() != null){
               result = mEnvelope.a().toString();
           }
       }catch (a.b.b_2 e){
           e.printStackTrace();
           result = null;
       } catch (IOException e) {
           e.printStackTrace();
           result = null;
       } catch (XmlPullParserException e) {
           e.printStackTrace();
           result = null;
       }
       return result;
   }
   /**
    * "getweizhang" is used both as the request name and as the action, so the two must change
    * together.
    */
   public static String fetchViolations(String brandType,String carNum,String carAuthCode,String uid) {
	   // 建立请求
       i request = new i("webapi/", "getweizhang");
       
       // 添加参数
       request.b("brandType", brandType);
       request.b("carnum", carNum);
       request.b("carauthcode", carAuthCode);
       request.b("uid", uid);
       
       String result = sendRequest(request, "getweizhang");
       
       return result;
   }

}
