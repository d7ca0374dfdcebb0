/*
 * Holds one violation together with fields of the reply that carried it; every value is kept as a
 * String, counts and money included. MainActivity reads only the first record's code, message and
 * count to judge the whole reply.
 */
package com.lorbezo.model;

import java.io.Serializable;

/** A traffic violation record, carrying the reply's code, message, count and totals. */
public class IllegalRecord implements Serializable {
	/**
	 * "1" means the server accepted the query; any other value makes MainActivity show message and
	 * stop.
	 */
	private String retcode;
	private String message;
	/**
	 * "0" when the car has no violations; MainActivity then opens the result list empty.
	 */
	private String illegalCount;
	private String dateline;
	/**
	 * Shown in the map popup, passed as the "contentnum" extra.
	 */
	private String address;
	private String score;
	private String fee;
	private String amount;
	private String action;
	private String userNum;
	private String recordNum;
	/**
	 * Map coordinates, passed unparsed as the "posx" and "posy" extras by LookMapClickListener.
	 */
	private String posX;
	private String posY;
	private String total;
	private String totalFee;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getIllegalCount() { return illegalCount; }
	public void setIllegalCount(String illegalCount) { this.illegalCount = illegalCount; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getFee() { return fee; }
	public void setFee(String fee) { this.fee = fee; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getUserNum() { return userNum; }
	public void setUserNum(String userNum) { this.userNum = userNum; }
	public String getRecordNum() { return recordNum; }
	public void setRecordNum(String recordNum) { this.recordNum = recordNum; }
	public String getPosX() { return posX; }
	public void setPosX(String posX) { this.posX = posX; }
	public String getPosY() { return posY; }
	public void setPosY(String posY) { this.posY = posY; }
	public String getTotal() { return total; }
	public void setTotal(String total) { this.total = total; }
	public String getTotalFee() { return totalFee; }
	public void setTotalFee(String totalFee) { this.totalFee = totalFee; }
}
