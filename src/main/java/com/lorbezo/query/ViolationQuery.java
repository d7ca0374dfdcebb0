/*
 * Turns the string from ViolationHttp.fetchViolations into a list of IllegalRecord. It returns
 * null when that string is null or empty, or when any JSON read fails. A Retcode other than "1"
 * yields one record with just the code and message. With Retcode "1", a positive illegal_count
 * yields one record per recordlist entry, each also carrying code, message, count, total and
 * totalfee. A count of 0 yields one record with count, code and message.
 */
package com.lorbezo.query;

import com.lorbezo.model.IllegalRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ViolationQuery {
    public static ArrayList queryViolations(String brandType,String carNum,String carAuthCode,String uid) {
        ArrayList iblist=null;
        String result = ViolationHttp.fetchViolations(brandType,carNum,carAuthCode,uid);
        // "".equals is null-safe, so both null and empty results skip parsing and return null.
        if(!"".equals(result)&&result!=null){
           try {
               JSONObject jasonobject=new JSONObject(result);
               IllegalRecord irAmountElement=new IllegalRecord();
               // getString throws JSONException for a missing key, which the catch below turns
               // into a null result.
               String errorcode= jasonobject.getString("Retcode");
               String errorMsg= jasonobject.getString("Messagee");
               irAmountElement.setRetcode(errorcode);
               irAmountElement.setMessage(errorMsg);
               // Created before branching so every parsed response returns a list, even if it ends
               // empty.
               iblist=new ArrayList<IllegalRecord>();
               if(irAmountElement.getRetcode().equals("1")){
                   JSONObject jo=jasonobject.getJSONObject("Content");
                   String illegal_count=jo.getString("illegal_count");
                   String totalfee=jo.getString("totalfee");
                   String total= jo.getString("total");
                   // Example: illegal_count "-1" or "" matches neither branch, so Retcode "1"
                   // returns an empty list; a non-numeric count raises NumberFormatException to
                   // the caller, since only JSONException is caught.
                   if(!illegal_count.equals("")&&Integer.parseInt(illegal_count)>0){
                       JSONArray jsonArray=jo.getJSONArray("recordlist");
                       iblist=new ArrayList<IllegalRecord>();
                       String dateline,address,score,fee,amount,action,usernum,recordnum,pos_x,pos_y;
                       // The number of records follows the length of recordlist, not
                       // illegal_count.
                       for (int i=0;i<jsonArray.length();i++){
                           JSONObject joTemp=jsonArray.getJSONObject(i);

                           IllegalRecord irTemp = new IllegalRecord();
                           irTemp.setIllegalCount(illegal_count);
                           dateline= joTemp.getString("dateline");
                           address= joTemp.getString("address");
                           score= joTemp.getString("score");
                           fee= joTemp.getString("fee");
                           amount= joTemp.getString("amount");
                           action= joTemp.getString("action");
                           usernum= joTemp.getString("usernum");
                           recordnum= joTemp.getString("recordnum");
                           pos_x= joTemp.getString("pos_x");
                           pos_y= joTemp.getString("pos_y");
                           irTemp.setRetcode(irAmountElement.getRetcode());
                           irTemp.setMessage(irAmountElement.getMessage());
                           irTemp.setDateline(dateline);
                           irTemp.setAddress(address);
                           irTemp.setScore(score);
                           irTemp.setFee(fee);
                           irTemp.setAmount(amount);
                           irTemp.setAction(action);
                           irTemp.setUserNum(usernum);
                           irTemp.setRecordNum(recordnum);
                           irTemp.setPosX(pos_x);
                           irTemp.setPosY(pos_y);
                           irTemp.setTotal(total);
                           irTemp.setTotalFee(totalfee);
                           iblist.add(irTemp);
                       }
                   }else if(!illegal_count.equals("")&&Integer.parseInt(illegal_count)==0){
                       IllegalRecord irTemp = new IllegalRecord();
                       irTemp.setIllegalCount(illegal_count);
                       irTemp.setRetcode(irAmountElement.getRetcode());
                       irTemp.setMessage(irAmountElement.getMessage());
                       iblist.add(irTemp);
                   }
               }else{
                   iblist.add(irAmountElement);
               }
           } catch (JSONException e) {
               // Any JSON error drops the records already built.
               iblist=null;
               e.printStackTrace();
           }
        }
        return iblist;
    }

}
