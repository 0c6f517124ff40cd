/*
 * Holds one department: its title, its id and the CompCategoryItem array passed in, which is
 * stored by reference; toString yields just the title.
 */
package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

import java.io.Serializable;

public class CompDepartmentItem implements Serializable {
	public String title;
	public int id;
	/**
	 * The constructor does not set this, so it stays 0 unless assigned directly.
	 */
	public int parentId;
	public CompCategoryItem[] catergories;

	public CompDepartmentItem(String title, int id,
			CompCategoryItem[] categories) {
		this.title = title;
		this.id = id;
		this.catergories = categories;
	}
	
	@Override
	public String toString() {
		return title;
	}

}
