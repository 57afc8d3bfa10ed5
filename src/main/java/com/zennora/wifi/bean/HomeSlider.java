package com.zennora.wifi.bean;

/**
 * 轮播图
 */
public class HomeSlider extends Entity{
		public String id;
		public String type;
		//标题
		public String title;
		//图片
		public String img;
		//排序
		public String order;
		//地址
		public String url;
		public String stype;
}
