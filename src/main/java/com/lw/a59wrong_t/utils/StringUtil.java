/*
 * Static string helpers: null and empty checks over varargs, regex checks for email, mobile
 * number, password and integer text, timestamped image and audio file names, audio path
 * normalisation, split-and-trim, and an MD5 wrapper. Every generated file name takes its time part
 * from the one shared SimpleDateFormat with the pattern yyyyMMdd_HHmmss.
 */
package com.lw.a59wrong_t.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat") 
public class StringUtil {

	//判断Email的正则表达式
	public static final String PATTERN_EMAIL = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
	//判断密码的正则表达式,可以为数字，字母，部分字符6-22位
	private static final String PATTERN_PASSWORD = "^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\~]{6,22}$";
	//判断电话号码的正则表达式
	public static final String PATTERN_PHONENUMBER ="^[1][34587][0-9]{9}$";
	//判断一个String是否是整数的正则表达式，带+-号的也行
	private static final String PATTERN_INTEGER = "^[+-]?\\d+";
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	
	/** 判断字符串是否为null或全为空格 */
	public static boolean isBlank(String str) {
		// trim removes leading and trailing whitespace, so a string of only spaces counts as
		// blank.
		return str == null || str.trim().length() == 0;
	}
	
	/** 判断数组中是否有不是所有都有东西，如果有一个东西是空则为true */
	public static boolean isEmpty( String ...args){
		// True when args is null or any element is null or ""; false only when every element has
		// content, and also for an empty argument list. Example: isEmpty("a", "") is true.
		boolean result = true;
		if(null !=args){
			for (String str : args) {
				if ( str == null || str.equals("")) {
					return result;
				}
			}
			result = false;
		}
		return result;
	}
	
	/**数组里是否都为null，是为true**/
	public static boolean allIsEmpty( String ...args){
		// Returns false at the first element with content; true when args is null, has no
		// elements, or holds only null or "". Example: allIsEmpty(null, "x") is false.
		boolean result = false;
		if(null !=args){
			for (String str : args) {
				if (  str != null && !"".equals(str)) {
					return result;
				}
			}
			result = true;
		}else{
			result = true;
		}
		return result;
	}
	
	/** 判断数组中是否有不是所有都有东西，如果有一个东西是null则为true */
	public static boolean isEmpty( Object ...args){
		// True if any element is null or equals ""; no elements give false. Calls with only String
		// arguments bind to the String varargs overload, because it is more specific.
		boolean result = false;
		for (Object arg : args) {
			if (arg == null || arg.equals("")) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/** 获取图片文件名 */
	public static String creatImageFileName() {
		return creatImageFileName(System.currentTimeMillis());
	}
	
	/** 获取图片文件名 */
	public static String creatImageFileName(long date) {
		String name = "IMG_" + dateFormat.format( new Date(date)) + ".jpg";
		return name;
	}
	
	/** 获取 用户的图片的文件名，样式为 IMG_ID_时间,例如 IMG_4_20131101_213322.jpg */
	public static String createImageFileNameByUserId(long userId) {
		return createImageFileNameByUserId( userId, true );
	}
	
	/**获取 用户的图片的文件名，样式为 IMG_ID_时间,例如 IMG_4_20131101_213322.jpg 或者NOTE_ID_时间.png
	 * @param photoImage 是否为拍照的  true拍照 false笔记
	 * */
	public static String createImageFileNameByUserId( long userId, boolean photoImage ) {
		// true gives IMG_<id>_<time>.jpg and false gives NOTE_<id>_<time>.png, stamped with the
		// current time.
		String name = (photoImage ? "IMG_" : "NOTE_") + userId + "_" + dateFormat.format( new Date()) + (photoImage ? ".jpg" : ".png");
		return name;
	}
	
	/**获取 用户的音频的文件名，样式为 AUDIO_ID_时间,例如 AUDIO_4_20131101_213322.mp3
	 * */
	public static String createAudioFileNameByUserId(long userId) {
		// Defaults to the .mp3 extension.
		return createAudioFileNameByUserId( userId, false );
	}
	
	
	/**获取可用的音频地址*/
	public static String getAvailableAudioPath( String audioUrl ){
		String availableAudioPath = null;
		if(null != audioUrl ){
			if(audioUrl.startsWith("/ewebeditor/") || audioUrl.startsWith("http://") || audioUrl.startsWith("ftp://") ){
				availableAudioPath = audioUrl;
			}else{
				availableAudioPath = "file:" + audioUrl;
			}
		}
		return  availableAudioPath;
	}
	
	/**获取 用户的音频的文件名，样式为 AUDIO_ID_时间,例如 AUDIO_4_20131101_213322.mp3
	 * isArm true .amr  false .mp3
	 * */
	public static String createAudioFileNameByUserId(long userId , boolean isArm) {
		String name = "AUDIO_" + userId + "_" + dateFormat.format( new Date()) + ( isArm ? ".amr" : ".mp3");
		return name;
	}
	
	/*******
	 * 判断输入的是否是一个合法的Email
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		// The pattern is compiled on every call, and matches needs the whole string to fit it.
		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
    public static boolean isMobile(final String str) {
    	boolean isMobile = false;
		// null and "" return false without matching; otherwise the text must be 11 digits, with 1
		// first and 3, 4, 5, 7 or 8 second.
		if(str!=null && !"".equals(str)){
	        Pattern p = Pattern.compile(PATTERN_PHONENUMBER);
	        Matcher m = p.matcher(str);
	        isMobile = m.matches();
		}
        return isMobile;
    }
	
	
	/**
	 * 判断用户设置密码是否正确
	 * @param passwordStr 用户设置的密码
	 * @return 是否符合密码的格式要求
	 */
	public static boolean isPassword(String passwordStr) {
		Pattern pattern = Pattern.compile(PATTERN_PASSWORD);
		Matcher matcher = pattern.matcher(passwordStr);
		// Accepts 6 to 22 characters taken from letters, digits and @!#$%^&*.~ only.
		return matcher.matches();
	}
	
	/**
	 * 判断是否是数字
	 * @param intStr
	 * @return
	 */
	public static boolean isIntegerStr(String intStr) {
		// An optional sign followed by digits, so "+12" and "-3" match but "1.5" does not.
		Pattern pattern = Pattern.compile(PATTERN_INTEGER);
		Matcher matcher = pattern.matcher(intStr);
		return matcher.matches();
	}
	
	/***********
	 * 把一串字符指定分隔符(regularExpression为分隔符的正则匹配格式)，并去掉两边的空格
	 * @param str
	 * @param regularExpression
	 * @return
	 */
	public static String[] splitAndTrimStr(String str , String regularExpression) {
		String array[] = null;
		// Binds to the String varargs isEmpty, so null or "" in either argument returns null
		// instead of an array.
		if(!StringUtil.isEmpty(str) && !StringUtil.isEmpty(regularExpression)) {
			array = str.split(regularExpression);
			for(int i = 0;i<array.length;i++) {
				// Each piece is trimmed after the split, so "a , b" split on "," gives a and b.
				array[i] = array[i].trim();
			}
		}
		return array;
	}
	
	//MD5 加密用的密钥
	public static final String MD5_KEY = "2012icloud-edu31";
	
	/**
	 * Hands the text to MD5.encode together with the UTF-8 charset name.
	 */
	public static String enciphermentWithMD5(String str) {
		return MD5.encode(str, "UTF-8");
	}
}
