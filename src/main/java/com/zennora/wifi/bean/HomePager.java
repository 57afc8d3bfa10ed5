/*
 * Models the home page response as nested beans. Data groups lists of slider, ad, hot category,
 * circle, course, post and other items, plus one recommendation object whose top list holds course
 * entries. Every class nested here is an inner class extending Entity, so each item also carries
 * status, code and msg fields.
 */
package com.zennora.wifi.bean;

import java.util.List;

/**
 * 首页Bean
 * 
 * 
 */
public class HomePager extends Entity {
	public Data data;

	/**
	 * Data itself extends Entity too. The only single object among its fields is indexrecommend;
	 * the rest are lists.
	 */
	public class Data extends Entity {
		//轮播图
		public List<HomeSlider>slider;
		//4个小图标
		public List<HomeAdlist>adlist;
		public List<HomeHotcategory>hotcategory;
		public List<HomeHotcirclename>hotcirclename;
		public List<HomeHotcourse>hotcourse;
		public List<HomeHotpost>hotpost;
		public List<HomeIndexothers>indexothers;
		public HomeIndexrecommend indexrecommend;
	}

	public class HomeAdlist extends Entity{
		public String id;
		public String name;
		//图标
		public String img;
		//地址
		public String url;
		public String stype;
		//颜色
		public String color;
		public String title;
	}

	public class HomeHotpost extends Entity{
		public String p_title;
		public String p_type;
		public String pid;
	}

	public class HomeHotcirclename extends Entity{
		public String id;
		public String name;
		public String user;
	}

	/**
	 * HomeTop has the same fields as HomeIndexothers, plus an extra course_price_t.
	 */
	public class HomeTop extends Entity{
		public String cid;
		public String course_name;
		public String course_pic;
		public String course_price;
		public String course_price_t;
		public String icon;
		public String school_name;
		public String sid;
		public String usercount;
	}

	public class HomeIndexrecommend extends Entity{
		public List<HomeTop>top;
	}

	public class HomeIndexothers extends Entity{
		public String cid;
		public String course_name;
		public String course_pic;
		public String course_price;
		public String icon;
		public String school_name;
		public String sid;
		public String usercount;
	}

	public class HomeHotcourse extends Entity{
		public String cid;
		public String id;
		public String img;
		public String name;
		public String title;
	}

	public class HomeHotcategory extends Entity{
		public String category_fid;
		public String category_fiid;
		public String cid;
		public String cname;
		public String id;
		public String img;
	}
}
