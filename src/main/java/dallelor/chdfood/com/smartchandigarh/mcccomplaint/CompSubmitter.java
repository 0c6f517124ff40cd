/*
 * Saves a filled-in Complaint to Parse as a new row in the MCCComplaint class. The row gets the
 * complaint's text fields plus the title and id of its department, category and sub-category. The
 * save runs in the background; when it ends, the callback gets the new row's objectId on success
 * or the exception message on failure. Calling cancel before then suppresses the callback.
 */
package dallelor.chdfood.com.smartchandigarh.mcccomplaint;

import android.content.Context;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import dallelor.chdfood.com.smartchandigarh.callbacks.GeneralTaskCallback;

/**
 * Stores a complaint as a row of the Parse class MCCComplaint and hands back the stored row's
 * objectId as the complaint number. After cancel no callback fires.
 */
public class CompSubmitter {

	public static final String PARSE_CLASS_NAME = "MCCComplaint";

	GeneralTaskCallback callback;
	boolean cancel;

	public CompSubmitter(Context context, GeneralTaskCallback callback) {
		this.callback = callback;
		cancel = false;
	}

	/**
	 * The department, category and compSubCategory fields must all be set, since their titles and
	 * ids are read here.
	 */
	public void submitComplaint(Complaint complaint) {
		final ParseObject row = new ParseObject(PARSE_CLASS_NAME);
		row.put("complaint", complaint.complaint);
		row.put("mobileNumber", complaint.mobileNumber);
		row.put("phoneNumber", complaint.phoneNumber);
		row.put("emailId", complaint.emailId);
		row.put("location", complaint.location);
		row.put("locality", complaint.locality);
		row.put("department", complaint.department.title);
		row.put("departmentId", complaint.department.id);
		row.put("category", complaint.category.title);
		row.put("categoryId", complaint.category.id);
		row.put("subCategory", complaint.compSubCategory.title);
		row.put("subCategoryId", complaint.compSubCategory.id);
		// The objectId is assigned only once the save succeeds, so it is read inside the callback.
		row.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (cancel) {
					return;
				}
				if (e == null) {
					callback.onSuccess(row.getObjectId());
				} else {
					callback.onError(e.getMessage());
				}
			}
		});
	}

	/**
	 * Only suppresses the callback; a save already started still goes ahead.
	 */
	public void cancel() {
		cancel = true;
	}
}
