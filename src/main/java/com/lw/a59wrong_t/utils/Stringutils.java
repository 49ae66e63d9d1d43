/*
 * Instance helpers that join lists into comma-separated strings (strings, integers, StudentInfo
 * names or ids, ErrorCheckedInfo ids, eachTest quiz scores) and split such strings back, plus
 * screen size lookup, a span-styled string, and reading an asset file as text. The join methods
 * return null for a null or empty list. The quiz-score methods form a round trip:
 * appendStrBytestList or appendStrByeachTest build the string, and splitStrTotestList writes it
 * back into the same test objects by position. Every method except getFromAssets needs an
 * instance, though none of them reads instance state.
 */
package com.lw.a59wrong_t.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;

import com.lw.a59wrong_t.model.ErrorCheckedInfo;
import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;
import com.lw.a59wrong_t.model.StudentInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * String关于部分操作
 */
public class Stringutils {

	
    /**
     * 把通过网络请求到的String<list>组合成一个String字符串
     * @param stringList  请求到的String<list>
     * @return     组合成的String字符串
     */
	public String appendStrByStrList(List<String> stringList) {
		// A null or empty list returns null, not "", so callers must check for null. Example: a,
		// b, c gives "a,b,c".
		if(stringList == null || stringList.size() == 0) {
			return null;
		}
		StringBuffer str = new StringBuffer();
		for(int i=0;i<stringList.size();i++) {
			// A comma goes before every element except the first, so there is no trailing comma.
			if(i != 0) {
				str.append(",");
			}
			str.append(stringList.get(i));
		}
		return str.toString();
	}
	
   /****
	 * 把通过网络请求到的int<list>组合成一个String字符串
	 * @param intList  请求到的int<list>
	 * @return 	  组合成的String字符串
     */
	public String appendStrByIntList(List<Integer> intList) {
		if(intList == null || intList.size() == 0) {
			return null;
		}
		StringBuffer str = new StringBuffer();
		for(int i=0;i<intList.size();i++) {
			if(i != 0) {
				str.append(",");
			}
			// Integers are appended by value, so 1 and 2 give "1,2".
			str.append(intList.get(i));
		}
		return str.toString();
	}
	
	
   /****
	 * 把StudentInfo的List中的education_name组合成一个
	 * String字符串
	 * @param  mList StudentInfo的list
	 * @return 取出每个元素的education_name，并组合成的每个元素用逗号隔开的字符串
  	*/
	public String appendStrByList(List<StudentInfo> mList) {
		
		if(mList == null || mList.size() == 0) {
			return null;
		}
		StringBuffer str = new StringBuffer();
		for(int i =0;i<mList.size();i++) {
			if(i != 0) {
				str.append(",");
			}
			// Joins each student's education name in list order.
			str.append(mList.get(i).getEducation_name());
		}
		return str.toString();
	}
	
	
   /****
	 * 把StudentInfo的List中的education_id组合成一个
	 * String字符串
	 * @param  mList StudentInfo的list
	 * @return 取出每个元素的education_id，并组合成的每个元素用逗号隔开的字符串
   */
	public String appendStrByListInt(List<StudentInfo> mList) {
		
		if(mList == null || mList.size() == 0) {
			return null;
		}
		StringBuffer str = new StringBuffer();
		for(int i =0;i<mList.size();i++) {
			if(i != 0) {
				str.append(",");
			}
			// Same shape as appendStrByList, using each student's education id as text.
			str.append(String.valueOf(mList.get(i).getEducation_id()));
		}
		return str.toString();
	}
	
   /**
	 * 把获得的的ErrorCheckedInfo(来自被勾选上的错因的对象)List
	 * 变成ID并组合成一个String字符串
	 * @param  mList 被勾选上的错因list
	 * @return 取出它的ID，并组合成的每个元素用逗号隔开的字符串
     */
	public String appendStrByErrorCheckList(List<ErrorCheckedInfo> mList) {
		
		if(mList == null || mList.size() == 0) {
			return null;
		}
		StringBuffer str = new StringBuffer();
		for(int i =0;i<mList.size();i++) {
			if(i != 0) {
				str.append(",");
			}
			// Ids of the checked items in list order, so ids 4 and 9 give "4,9".
			str.append(String.valueOf(mList.get(i).getError_id()));
		}
		return str.toString();
	}
	
   /**
    * 把用逗号隔开的String字符串分解成一个ArrayList<String>
    * @param str 用逗号隔开的String字符串
    * @return 分解后的ArrayList<String>
    */
	public ArrayList<String> splitStrToStrList(String str) {
		
		if(str == null || str.length() == 0) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		// split drops trailing empty strings, so "a,b," gives a and b, while "a,,b" keeps the
		// empty middle piece.
		String s[] = str.split(",");
		for(int i = 0;i<s.length;i++) {
			list.add(s[i]);
		}
		return list;
	}
	
	
  /**
    * 得到当前手机的宽(width)高(height)像素
    * @param 	 activity Activity
    * @return 	 用ArrayList封闭这两个Integer值;
  */
	public ArrayList<Integer> getScreenInfo(Activity activity) {
		
		ArrayList<Integer> screenInfo = new ArrayList<Integer>();
	    DisplayMetrics metric = new DisplayMetrics();
		// Fills metric from the default display of the activity's window manager; only width and
		// height are kept, at index 0 and index 1.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;     // 屏幕宽度（像素）
		int height = metric.heightPixels;   // 屏幕高度（像素）  
		float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
		
		screenInfo.add(width);
		screenInfo.add(height);
		
		return screenInfo;
	}
	
  /**
    *  得到当前手机的width像素
    *  @param activity Activity
    *  @return width像素
  */
	public int getScreenWidth(Activity activity) {
		
		int width = 0;
		
		ArrayList<Integer> mData = getScreenInfo(activity);
		
		if(mData != null && mData.size() != 0) {
			 // Index 0 of the getScreenInfo list is the width in pixels.
			 width = mData.get(0);
		}
		
		return width;
	}
	
  /**
    *  得到当前手机的高度像素
    *  @param activity Activity
    *  @return height像素
    */
	public int getScreenHeigth(Activity activity) {
		
		int heigth = 0;
		
		ArrayList<Integer> mData = getScreenInfo(activity);
		
		if(mData != null && mData.size()>1) {
			 // Index 1 of the getScreenInfo list is the height in pixels.
			 heigth = mData.get(1);
		}
		
		return heigth;
	}
	
	/**
	 * 把字符串从第7个字符之后的部分变成红色、粗斜体、带下划线的特殊字符串并返回
	 * @param str 原字符串
	 * @return 变成特殊字符串，长度不足7时返回null
	 */
	public SpannableString getSpecialString(String str) {
		
		SpannableString string = null;
		
		// Strings shorter than 7 characters return null. Example: "Answer:abc" has 10 characters,
		// so the spans run from index 7 to 10 and style "abc"; a string of exactly 7 characters
		// gets empty spans.
		if(str == null || str.length()<7) {
			return string;
		}
		string = new SpannableString(str);
		// Three separate spans cover the same range, so the tail is red, bold italic and
		// underlined at once; EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
		string.setSpan(new ForegroundColorSpan(Color.RED), 7, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//定义字体的颜色为红色
		string.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 7, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//定义字体的类型是加粗倾斜的
		string.setSpan(new UnderlineSpan(), 7, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//定义字体加下划线
		
		return string;
	}
	
	
	  /****
		 * 把通过网络请求到的eachTest<list>组合成一个String字符串
		 * @param testList  
		 * @return 组合成的String字符串
		 */
		public String appendStrBytestList(List<GetPaperDetailAllInfo.eachTest> testList) {
			if(testList == null || testList.size() == 0) {
				return null;
			}
			StringBuffer str = new StringBuffer();
			for(int i=0;i<testList.size();i++) {
				if(i != 0) {
					str.append(",");
				}
				// Scores follow testList order, so scores 5 and 3 give "5,3"; splitStrTotestList
				// depends on that order to write them back.
				str.append(String.valueOf(testList.get(i).getQuiz_score()));
			}
			return str.toString();
		}
		
		/**
		 * 把单个的eachTest对象里的quiz_score加到原来已经组合好的String
		 * 字符串的最后一位
		 * @return  加好后的String字符串
		 */
		public String appendStrByeachTest(GetPaperDetailAllInfo.eachTest test,String str) {
			
			if(test == null || str == null) {
				return null;
			}
			// Adds a comma and then the score, so "5,3" with a score of 2 gives "5,3,2".
			StringBuffer strB = new StringBuffer(str);
			strB.append(",");
			strB.append(String.valueOf(test.getQuiz_score()));
			
			return strB.toString();
		}
		
		/**
		 * 把用逗号隔开的分数串写回到eachTest<List>中
		 * @param str   用逗号隔开的分数串
		 * @return     eachTest<List>
		 */
		public List<GetPaperDetailAllInfo.eachTest> splitStrTotestList(List<GetPaperDetailAllInfo.eachTest> testList,String str) {
			if(str == null || str.length() == 0 || testList == null) {
				return null;
			}
			String[] s = str.split(",");
			// If the string has more scores than the list has tests, the list comes back
			// unchanged; with fewer scores, only the first s.length tests are updated.
			if(testList.size() < s.length) {
				return testList;
			}
			for(int i=0;i<s.length;i++) {
				// Scores are written back by position into the passed tests, which are changed in
				// place; a non-numeric piece makes parseInt throw NumberFormatException.
				testList.get(i).setQuiz_score(Integer.parseInt(s[i]));
			}
			return testList;
		}
		
	/**
     * 把从Assets中取得文件变成字符串
     * @param fileName asset的文件名
     * @return String
     */
	public static String getFromAssets(Context context, String fileName) {
		  String result = "";
		  BufferedReader bufReader = null;
		  try {
		   // Opens the asset through the context's AssetManager and decodes it with the platform
		   // default charset.
		   InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
		   bufReader = new BufferedReader(inputReader);
		   String line = "";
		   // readLine strips line breaks and the lines are joined with no separator, so a two-line
		   // asset "a" and "b" becomes "ab".
		   while ((line = bufReader.readLine()) != null)
		    result += line;

		  } catch (Exception e) {
			  // Any failure, such as a missing asset, gives null instead of partial text.
			  result = null;
		   e.printStackTrace();
		  } finally {
		   // Closing the BufferedReader also closes the wrapped reader and the asset stream.
		   if (bufReader != null) {
		    try {
		     bufReader.close();
		    } catch (Exception e) {
		     e.printStackTrace();
		    }
		   }
		  }
		  return result;
	}
		
}
