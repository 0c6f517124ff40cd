package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

import java.io.Serializable;

/**
 * Display item for one complaint sub-category, the last level of the tree in CompHelper.
 */
public class CompSubCategoryItem implements Serializable {
	public String title;
	public int id;
	/**
	 * The constructor leaves this at 0 until it is assigned.
	 */
	public int parentId;

	public CompSubCategoryItem(String title, int id) {
		this.title = title;
		this.id = id;
	}

	/**
	 * The spinner lists and filters items by toString, so it returns the title.
	 */
	@Override
	public String toString() {
		return title;
	}

}
