/*
 * Static helpers for login state, input validation, MD5 hashing, image sizing, and display
 * formatting of card and phone numbers. isLoggedIn is the one helper that writes shared state: it
 * fills UserSession from UserInfoStore when the session lacks credentials.
 */
package com.ralvatro.yhb.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvatro.yhb.bean.LoginBean;
import com.ralvatro.yhb.session.UserSession;
import com.ralvatro.yhb.e.UserInfoStore;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

	public static boolean isLoggedIn(Context context) {
		// Credentials count only when both userId and tokenCode are non-null and non-empty.
		// Otherwise the stored login is copied into the session and checked the same way.
		if (UserSession.userId == null || UserSession.tokenCode == null || UserSession.userId.equals("")
				|| UserSession.tokenCode.equals("")) {
			LoginBean lb = UserInfoStore.getLoginUser(context);
			UserSession.userId = lb.getUserId();
			UserSession.tokenCode = lb.getTokenCode();
			if (UserSession.userId == null || UserSession.tokenCode == null
					|| UserSession.userId.equals("") || UserSession.tokenCode.equals("")) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	
	public static boolean isValidPhone(String phone) {
		if (phone == null || phone.trim().equals("")) {
			return false;
		}
		// Accepts exactly 11 digits: a leading 1, then 3, 4, 5, 7 or 8 with that group's allowed
		// third digit, then eight more digits. Surrounding spaces are not trimmed before matching.
		String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phone);
		System.out.println(m.matches() + "---");
		return m.matches();
	}
	
	/**
	 * Requires 8 to 12 ASCII letters and digits, with at least one of each. The pattern alone
	 * already rejects spaces and wrong lengths.
	 */
	public static boolean isValidPassword(String pwd) {
		if (pwd.contains(" ")) {
			return false;
		}
		if (pwd.length() < 8 || pwd.length() > 12) {
			return false;
		}
		String regExp = "^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{8,12}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(pwd);
		return m.matches();
	}
	
	/**
	 * Returns the lowercase hex MD5 digest, or "" when the algorithm cannot be obtained.
	 */
	public static String md5(String plainText) {
		MessageDigest md;
		try {
			// 生成一个MD5加密计算摘要
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		// 每个字符只取低8位
		char[] values = plainText.toCharArray();
		byte[] bs = new byte[values.length];
		for (int index = 0; index < values.length; index++) {
			// One byte is hashed per char, so the result equals MD5 of the ISO-8859-1 bytes when
			// every char is at most U+00FF. Higher chars lose their upper bits.
			bs[index] = (byte) values[index];
		}
		byte[] secretBytes = md.digest(bs);
		// 转成32位小写16进制字符串
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < secretBytes.length; i++) {
			int val = secretBytes[i] & 0xff;
			// Pads bytes below 16 with a leading zero; for example, 0x0a gives "0a", so a
			// successful hash is 32 characters.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	public static int computeImageHeight(Resources res, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resId );
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 按屏幕宽度等比缩放后的图片高度
		int displayWidth = UserSession.screenWidth;
		// Scales the image to screen width while keeping its aspect ratio. For example, a 400x300
		// image on a 1080-wide screen gives 300*1080/400 = 810. The multiplication happens before
		// the integer division.
		int adjHeight = height * displayWidth / width;
		return adjHeight;
	}

	public static String groupByFour(String bankNo) {
		// Spaces are stripped first, so already grouped input is regrouped; for example, "1234
		// 56789" becomes "1234 5678 9". A length that is a multiple of four leaves a trailing
		// space.
		bankNo = bankNo.replaceAll(" ", "");
		int groupNum = bankNo.length() / 4;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groupNum; i++) {
			sb.append(bankNo.substring(i * 4, (i + 1) * 4) + ' ');
		}
		if (bankNo.length() % 4 != 0) {
			if (groupNum != 0) {
				sb.append(bankNo.substring(groupNum * 4, bankNo.length()));
			} else {
				sb.append(bankNo);
			}
		}
		return sb.toString();
	}

	public static String maskPhone(String phone) {
		StringBuffer sb = new StringBuffer();
		// Keeps the first three and last four characters; for example, "12345678901" becomes
		// "123***8901".
		String phone3 = phone.substring(0, 3);
		String phone4 = phone.substring(phone.length() - 4, phone.length());
		sb.append(phone3).append("***").append(phone4);
		return sb.toString();
	}
}
