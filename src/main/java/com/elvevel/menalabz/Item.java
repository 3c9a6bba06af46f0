/*
 * Holds one grid cell's data: an image as a drawable resource id or as a URL, a title, a price
 * text, a long end value and an out-of-stock flag with its label. Each constructor fills one
 * subset and the rest keep Java defaults, so resourseimage is 0, strings are null and outofStock
 * is false unless set.
 */
package com.elvevel.menalabz;

public class Item {
	/**
	 * Zero means no drawable; only the two constructors taking an int image set it.
	 */
	int resourseimage=0;
	String image;
	String title;
	String price;
	long end;
	boolean outofStock;
	String outofStock_lan;

	/**
	 * end2 is an int, widened here into the long field.
	 */
	public Item(int icLauncher, String title2, int end2) {
		resourseimage=icLauncher;
		title = title2;
		end = end2;
	}

	public Item(int imageId, String mtitle, String mprice) {
		resourseimage=imageId;
		title= mtitle;
		price = mprice;
		
	}
	public Item(String url, String mtitle, String c) {
		image=url;
		title= mtitle;
		price = c;
		
	}
	public Item(String url, String title2, String s, boolean outofstock2,String size1) {
		image=url;
		title= title2;
		price = s;
		outofStock =outofstock2;
		outofStock_lan=size1;
	}
	
	
	public Item(String image2, String title2, long end2, int stageHeight, int stageWidth) {
		image =image2;
		title = title2;
		end = end2;
		
	}
	public String getImageUrl() {
		return image;
	}
	public int getImageid(){
		return resourseimage;
	}
	public void setImageurl(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}
	public String getprice() {
		return price;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getEnd() {
		return end;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setprice(String price) {
		this.price = price;
	}
	public boolean getOut() {
		return outofStock;
	}
	public void setOut(boolean outofStock2) {
		this.outofStock =outofStock2;
	}
	public String getOut_text() {
		return outofStock_lan;
	}
	public void setOut_text(String outofStock_txt) {
		outofStock_lan =outofStock_txt;
	}

}
