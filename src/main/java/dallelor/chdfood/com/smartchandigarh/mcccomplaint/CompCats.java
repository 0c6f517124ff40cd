/*
 * Declares four constants whose order, and so ordinal values, runs department, complaint_category,
 * complaint_sub_catergory, locality.
 */
package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

public enum CompCats {
	department, complaint_category, complaint_sub_catergory, locality
}
