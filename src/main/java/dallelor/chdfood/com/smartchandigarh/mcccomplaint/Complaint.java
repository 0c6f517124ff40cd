package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

/**
 * One complaint as filled in on the form; CompSubmitter sends it.
 */
public class Complaint {
	public String complaint;
	public String mobileNumber;
	public String phoneNumber;
	public String emailId;
	public String location;
	public String locality;
	/**
	 * All three selections must be set before submitComplaint, which reads each one's title and
	 * id.
	 */
	public CompDepartmentItem department;
	public CompCategoryItem category;
	public CompSubCategoryItem compSubCategory;

	public Complaint() {
	}
}
