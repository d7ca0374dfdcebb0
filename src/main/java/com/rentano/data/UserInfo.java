/*
 * Serializable bean for a user that holds both the login answer's status code and message and the
 * profile fields. The profile covers id, name, face, dates, credits, gender, the birthday parts,
 * city, sightml and group title. It also keeps a password and a session id, and because the class
 * is Serializable, serializing it writes those two out along with the rest. Every field is a
 * string and stays null until set.
 */
package com.rentano.data;

import java.io.Serializable;

/** A user: login answer and profile. */
public class UserInfo implements Serializable {
	/**
	 * retcode and message sit beside the profile fields in one object, so the same object carries
	 * both the login status and the user.
	 */
	private String retcode;
	private String message;
	private String uid;
	private String username;
	private String authorFace;
	private String regDate;
	private String lastVisit;
	/**
	 * extCredits1 and extCredits2 are separate string fields with no parsing here; any sum or
	 * comparison needs them converted first.
	 */
	private String extCredits1;
	private String extCredits2;
	private String gender;
	/**
	 * The birthday is split over three strings (birthYear, birthMonth, birthday), so a full date
	 * has to be assembled from all three by the caller.
	 */
	private String birthYear;
	private String birthMonth;
	private String birthday;
	private String resideCity;
	private String sightml;
	/**
	 * credits and upgradeCredit are strings; parse both before computing anything from them, such
	 * as the credits still needed.
	 */
	private String credits;
	private String upgradeCredit;
	private String groupTitle;
	/**
	 * password and sessionId are plain fields like the rest, so whatever stores, logs or
	 * serializes this object carries them too.
	 */
	private String password;
	private String sessionId;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getAuthorFace() { return authorFace; }
	public void setAuthorFace(String authorFace) { this.authorFace = authorFace; }
	public String getRegDate() { return regDate; }
	public void setRegDate(String regDate) { this.regDate = regDate; }
	public String getLastVisit() { return lastVisit; }
	public void setLastVisit(String lastVisit) { this.lastVisit = lastVisit; }
	public String getExtCredits1() { return extCredits1; }
	public void setExtCredits1(String extCredits1) { this.extCredits1 = extCredits1; }
	public String getExtCredits2() { return extCredits2; }
	public void setExtCredits2(String extCredits2) { this.extCredits2 = extCredits2; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getBirthYear() { return birthYear; }
	public void setBirthYear(String birthYear) { this.birthYear = birthYear; }
	public String getBirthMonth() { return birthMonth; }
	public void setBirthMonth(String birthMonth) { this.birthMonth = birthMonth; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getResideCity() { return resideCity; }
	public void setResideCity(String resideCity) { this.resideCity = resideCity; }
	public String getSightml() { return sightml; }
	public void setSightml(String sightml) { this.sightml = sightml; }
	public String getCredits() { return credits; }
	public void setCredits(String credits) { this.credits = credits; }
	public String getUpgradeCredit() { return upgradeCredit; }
	public void setUpgradeCredit(String upgradeCredit) { this.upgradeCredit = upgradeCredit; }
	public String getGroupTitle() { return groupTitle; }
	public void setGroupTitle(String groupTitle) { this.groupTitle = groupTitle; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}
