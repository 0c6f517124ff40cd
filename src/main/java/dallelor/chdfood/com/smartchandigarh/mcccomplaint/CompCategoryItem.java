/*
 * Holds one complaint category: its display title, numeric id and subcategory array, with toString
 * returning only the title.
 */
package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

import java.io.Serializable;

public class CompCategoryItem implements Serializable {
	public String  title;
	public int id;
	/**
	 * The constructor does not set this, so it stays 0 unless assigned directly.
	 */
	public int parentId;
	public CompSubCategoryItem[] subCategories; 
	public CompCategoryItem(String title, int id, CompSubCategoryItem[] subCategories) {
		this.title = title;
		this.id = id;
		this.subCategories = subCategories;
	}
	
	@Override
	public String toString() {
		return title;
	}

}
