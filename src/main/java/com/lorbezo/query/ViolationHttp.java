/*
 * Sends SOAP 1.0 calls in the "webapi/" namespace through ksoap2 and returns the response text.
 * fetchViolations builds a getweizhang request from brand type, car number, auth code and user id
 * and hands it to sendRequest, which adds a header, posts the envelope and converts the result to
 * a string.
 */
package com.lorbezo.query;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

import com.rentano.frame.ApiClient;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ViolationHttp {
	
   /**
    * Returns "" when mEnvelope.getResponse() is null and null when any caught exception occurs. Callers must
    * check for both.
    */
   public static String sendRequest(SoapObject request, String methodName){
       String result = "";
       try {
           // Outgoing header: one element named soap in the same namespace as the request.
           Element[] headers = {new Element().createElement("webapi/", "soap")};
           SoapSerializationEnvelope mEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		   mEnvelope.headerOut = headers;
		   mEnvelope.bodyOut = request;
           // Registers Base64 marshaling so byte array properties can be serialized into the
           // envelope.
           new MarshalBase64().register(mEnvelope);
           mEnvelope.setOutputSoapObject(request);
           // The endpoint goes through ApiClient.serverUrl; the SOAP action sent is the namespace
           // plus methodName.
           HttpTransportSE mTransport = new HttpTransportSE(ApiClient.serverUrl("https://api.violations.example/servicesweb.php"));
           // 执行发送请求，获得调用结果
           mTransport.call("webapi/"+methodName, mEnvelope);
           if(mEnvelope.getResponse() != null){
               result = mEnvelope.getResponse().toString();
           }
       }catch (SoapFault e){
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
   public static String fetchViolations(String brandType,String carNum,String carAuthCode,String uid) {
	   // 建立请求
       SoapObject request = new SoapObject("webapi/", "getweizhang");
       
       // 添加参数
       request.addProperty("brandType", brandType);
       // Property names are sent exactly as written and must match what the service expects.
       request.addProperty("carnum", carNum);
       request.addProperty("carauthcode", carAuthCode);
       request.addProperty("uid", uid);
       
       // methodName must equal the request object's name so the SOAP action matches the body.
       return sendRequest(request, "getweizhang");
   }

}
