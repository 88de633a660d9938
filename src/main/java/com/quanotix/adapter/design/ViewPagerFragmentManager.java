/*
 * Holds a pager's page titles and its current and next page index, and works out neighbouring
 * indexes from the title count.
 */
package com.quanotix.adapter.design;

public class ViewPagerFragmentManager {
	private String[] CONTENT;
	private int currentItem;//当前显示ViewPage的下标
	private int nextItem;//下一个ViewPage的下标

	public ViewPagerFragmentManager(){};
	
	public ViewPagerFragmentManager(String[] CONTENT){
		this.CONTENT=CONTENT;
	}
	public String[] getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String[] cONTENT) {
		CONTENT = cONTENT;
	}
	public int getCurrentItem() {
		return currentItem;
	}
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}
	public int getNextItem() {
		return nextItem;
	}
	public void setNextItem(int nextItem) {
		this.nextItem = nextItem;
	}
	/**
	 * Wraps past the last page to 0, so with three titles next(2) returns 0, while before() stops
	 * at 0 instead of wrapping.
	 */
	public int next(int currentItem){
		if (currentItem>=CONTENT.length-1) {
			return 0;
		}else {
			return currentItem+1;
		}
	}
	public int before(int currentItem){
		if (currentItem<=0) {
			return 0;
		}else {
			return currentItem-1;
		}
	}
}
