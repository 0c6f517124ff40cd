/*
 * Lists the seven sections a service page can show and maps each one to a title string resource
 * and an icon drawable resource. Each lookup switches on the constant and returns the matching R
 * id.
 */
package dallelor.chdfood.com.smartchandigarh.RLAServicesModal;

import dallelor.chdfood.com.smartchandigarh.R;

public enum ServiceEnum {
    procedure,
    checklist,
    download_file,
    fee,
    timings_location_file,
    timings_location_test,
    timings_location_passing;

    /**
     * Returns the string resource id for this section. Every constant has a case, so the initial 0
     * comes back only if a constant is added without one. Note that timings_location_file uses the
     * plain timings_location string.
     */
    public int getTitleId() {
        int titleId = 0;
        switch (this) {
            case procedure:
                titleId = R.string.procedure;
                break;
            case checklist:
                titleId = R.string.checklist;
                break;
            case download_file:
                titleId = R.string.download_file;
                break;
            case fee:
                titleId = R.string.fee;
                break;
            case timings_location_file:
                titleId = R.string.timings_location;
                break;
            case timings_location_test:
                titleId = R.string.timings_location_test;
                break;
            case timings_location_passing:
                titleId = R.string.timings_location_passing;
                break;
        }
        return titleId;
    }

    /**
     * Returns the icon drawable id. The three timing sections all share ic_timings, so only their
     * titles tell them apart. As with getTitleId, a new constant without a case yields 0.
     */
    public int getDrawableId() {
        int drawableId = 0;
        switch (this) {
            case procedure:
                drawableId = R.drawable.ic_procedure;
                break;
            case checklist:
                drawableId = R.drawable.ic_check_list;
                break;
            case download_file:
                drawableId = R.drawable.ic_file_download;
                break;
            case fee:
                drawableId = R.drawable.ic_fee;
                break;
            case timings_location_file:
                drawableId = R.drawable.ic_timings;
                break;
            case timings_location_test:
                drawableId = R.drawable.ic_timings;
                break;
            case timings_location_passing:
                drawableId = R.drawable.ic_timings;
                break;
        }
        return drawableId;
    }
}
