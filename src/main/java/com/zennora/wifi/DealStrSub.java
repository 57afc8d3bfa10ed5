package com.zennora.wifi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealStrSub
{

	/**
	 * Collects group 1 of every match of regex in soap, in order; the pattern must have at least
	 * one capture group, and no match gives an empty list.
	 */
	public static List<String> getSubUtil(String soap, String regex)
	{
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex);// 匹配的模式
		Matcher m = pattern.matcher(soap);
		while (m.find())
		{
			list.add(m.group(1));
		}
		return list;
	}

	/**
	 * Returns group 1 of the first match only, or "" when nothing matches.
	 */
	public static String getSubUtilSimple(String soap, String regex)
	{
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(soap);
		while (m.find())
		{
			return m.group(1);
		}
		return "";
	}
}
