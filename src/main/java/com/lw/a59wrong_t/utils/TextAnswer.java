/*
 * Two public static lists through which code shares a paper's test lists and eachTest entries.
 */
package com.lw.a59wrong_t.utils;

import com.lw.a59wrong_t.model.GetPaperDetailAllInfo;

import java.util.List;

public class TextAnswer {
	public static List<GetPaperDetailAllInfo.testList> paperTestListVO;
	public static List<GetPaperDetailAllInfo.eachTest> EachTestList;
}
