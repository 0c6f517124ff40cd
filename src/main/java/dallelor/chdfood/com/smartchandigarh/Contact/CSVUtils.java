/*
 * Loads the app's data tables from CSV files, each turned into a list of model objects for a
 * different screen. Most fetch methods first look for a copy under the app's files directory, in
 * an "update" folder, and read it instead of the bundled asset of the same relative path when it
 * exists. Each row goes through a matching private parse method that maps cells by fixed position.
 * Only IOException is caught: the methods then return whatever rows were parsed so far, so callers
 * get a possibly partial or empty list rather than an error. Bus routes from fetchCtuRoutesNew
 * must be passed to loadStopsOnRoutes afterwards to fill in their stops.
 */
package dallelor.chdfood.com.smartchandigarh.Contact;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.opencsv.CSVReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import dallelor.chdfood.com.smartchandigarh.CtuRoute.CtuRoute;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.CheckListItem;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.LocationTimingItem;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.Sign;
import dallelor.chdfood.com.smartchandigarh.Timing.Timing;
import dallelor.chdfood.com.smartchandigarh.commonmodal.MCCInfoItem;
import dallelor.chdfood.com.smartchandigarh.commonmodal.MCCOfficerItem;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Route;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;
import dallelor.chdfood.com.smartchandigarh.document.DocumentRequired;
import dallelor.chdfood.com.smartchandigarh.holiday.Holiday;
import dallelor.chdfood.com.smartchandigarh.jobs.Job;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedItem;

public class CSVUtils {

    /**
     * Reads admin contacts, skipping the header row, and maps each row with parseContact. Unlike
     * the other fetchers, the update copy is looked for under an extra "separate" folder, while
     * the asset fallback uses the plain resource path. A NumberFormatException from a non-numeric
     * section cell is not caught here and reaches the caller.
     */
    public static ArrayList<Contact> fetchAdminContacts(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            // The update path is filesDir + "/update/separate" followed directly by the resource
            // string, with no separator added between them.
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator + "separate" +
                    context.getString(R.string.contacts_csv_path);
            File updateFile = new File(fullPath);
            // The downloaded copy takes priority, so a newer file dropped into the update folder
            // replaces the bundled asset with no code change.
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.contacts_csv_path));
            }
            // No charset is given, so the reader decodes with the platform default charset.
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            // Discards the first row, which is treated as a header; a file with only a header
            // yields an empty list.
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                contacts.add(parseContact(nextLine));
            }
        } catch (IOException e) {
            // On a read failure the contacts already added are still returned.
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Parses jobs from CSV bytes supplied by the caller, so no update-file or asset lookup happens
     * here. The header row is skipped.
     */
    public static ArrayList<Job> fetchJobs(byte[] inputBytes) {
        ArrayList<Job> jobs = new ArrayList<>();
        try {
            CSVReader reader = new CSVReader(new InputStreamReader(new ByteArrayInputStream(inputBytes)));
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                // Each row is parsed inside its own try, so a bad row, such as a non-numeric count
                // or too few cells, is logged and skipped while the remaining rows are still read.
                try {
                    jobs.add(parseJob(nextLine));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jobs;
    }

    /**
     * Cell 0 is the title and cell 1 the link. Cell 2 gives how many info cells follow. For
     * example, with count 2, cells 3 and 4 are added to infos, and any later cells are ignored.
     */
    private static Job parseJob(String[] values) {
        Job job = new Job();
        job.title = values[0];
        job.link = values[1];
        // A count larger than the available cells throws ArrayIndexOutOfBoundsException, and
        // fetchJobs catches that per row.
        int noInfo = Integer.parseInt(values[2]);
        for (int i = 0; i < noInfo; i++) {
            job.infos.add(values[i + 3]);
        }
        return job;
    }

    /**
     * Same flow as fetchAdminContacts, with the file at update/ plus the ack path and no
     * "separate" folder. Rows are mapped with parseContact, so they need the same eight-column
     * layout.
     */
    public static ArrayList<Contact> fetchAckContacts(Context context) {
        ArrayList<Contact> contacts = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    context.getString(R.string.ack_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.ack_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                contacts.add(parseContact(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Reads timing rows after the header into Timing objects via parseTiming, preferring the
     * update copy over the asset.
     */
    public static ArrayList<Timing> fetchTimings(Context context) {
        ArrayList<Timing> timings = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    context.getString(R.string.timing_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.timing_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                timings.add(parseTiming(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return timings;
    }

    /**
     * Expects at least eight cells in this order: name, designation, primary number, extra
     * numbers, address, category, numeric section id and letter. Fewer cells throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Contact parseContact(String[] values) {
        Contact contact = new Contact();
        contact.setName(values[0]);
        contact.setDesignation(values[1]);
        contact.setPrimaryNumber(parseNumber(values[2]));
        // The text "none" in any case means there are no extra numbers. The check lowercases the
        // cell but does not trim it, so " none" would not match.
        if (!values[3].toLowerCase().equals("none")) {
            // Extra numbers are separated by an uppercase "I". For example, "0172MOBI9876FAX"
            // splits into "0172MOB" and "9876FAX", which parseNumber turns into a mobile and a fax
            // entry.
            String[] additionalStrings = values[3].split("I");
            for (int i = 0; i < additionalStrings.length; i++) {
                contact.addAnotherNumber(parseNumber(additionalStrings[i]));
            }
        }
        contact.setAddress(values[4]);
        contact.setCategoryName(values[5]);
        // Throws NumberFormatException if the cell is not an integer; only IOException is caught
        // by the fetch methods.
        contact.setSectionId(Integer.parseInt(values[6]));
        contact.setLetter(values[7]);
        return contact;
    }

    /**
     * Copies the first five cells straight into code, name, destination, time and type, with no
     * conversion.
     */
    private static Timing parseTiming(String[] values) {

        Timing timing = new Timing();
        timing.code = values[0];
        timing.name = values[1];
        timing.destination = values[2];
        timing.time = values[3];
        timing.type = values[4];
        return timing;
    }

    /**
     * Reads holiday rows after the header, preferring the update copy, and maps each with
     * parseHoliday.
     */
    public static ArrayList<Holiday> fetchHolidays(Context context) {
        ArrayList<Holiday> holidays = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    context.getString(R.string.holidays_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.holidays_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                holidays.add(parseHoliday(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return holidays;
    }

    /**
     * Maps five cells to name, month, date, day and type as raw strings; no date parsing happens
     * here.
     */
    private static Holiday parseHoliday(String[] values) {
        Holiday holiday = new Holiday();
        holiday.name = values[0];
        holiday.month = values[1];
        holiday.date = values[2];
        holiday.day = values[3];
        holiday.type = values[4];
        return holiday;
    }

    public static ArrayList<Route> fetchCtuRoutesTemp(Context context) {
        return new ArrayList<>();

    }

    /**
     * Reads the CTU route table for CtuRoute objects, skipping the header row. This is separate
     * from the newer Route format read by fetchCtuRoutesNew.
     */
    public static ArrayList<CtuRoute> fetchCtuRoutes(Context context) {
        ArrayList<CtuRoute> routes = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" + File.separator +
                    context.getString(R.string.ctu_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.ctu_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                routes.add(parseRoute(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Cell 0 is never read; fields come from cells 1 to 10, so each row needs at least 11 cells.
     * The section id in cell 8 must be an integer.
     */
    private static CtuRoute parseRoute(String[] values) {
        CtuRoute route = new CtuRoute();
        route.routeNumber = values[1];
        route.routeDes = values[2];
        route.timings = values[3];
        route.frequency = values[4];
        route.Length = values[5];
        route.numberOfBuses = values[6];
        route.service = values[7];
        route.sectionId = Integer.parseInt(values[8]);
        route.fromWhereToWhere = values[9];
        route.impStops = values[10];
        return route;
    }

    /**
     * The flag picks one of two document-requirement files, and the same choice is used for both
     * the update path and the asset fallback, so the two always refer to the same relative file.
     */
    public static ArrayList<DocumentRequired> fetchDocuments(Context context, boolean sampark) {
        ArrayList<DocumentRequired> docReqs = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" + File.separator +
                    (sampark ? context.getString(R.string.sampark_doc_req_csv_path) : context.getString(R.string.sdm_doc_req_csv_path));
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(sampark ? context.getString(R.string.sampark_doc_req_csv_path) :
                        context.getString(R.string.sdm_doc_req_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                docReqs.add(parseDocReq(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return docReqs;
    }

    /**
     * Cell 0 names the certificate and cell 1 holds the required documents separated by
     * semicolons. For example, "ID;Photo;Fee receipt" becomes three entries. Trailing empty parts
     * are dropped by String.split.
     */
    private static DocumentRequired parseDocReq(String[] values) {
        DocumentRequired docReq = new DocumentRequired();
        docReq.cert = values[0];
        String[] docs = values[1].split(";");
        for (int i = 0; i < docs.length; i++) {
            docReq.docsRequired.add(docs[i]);
        }
        return docReq;
    }

    /**
     * Reads one-touch contacts after the header and maps them with parseNormalContact, so each row
     * needs six cells.
     */
    public static ArrayList<ContactNormal> fetchOneTouchContacts(Context context) {
        ArrayList<ContactNormal> oneTouchContacts = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    context.getString(R.string.one_touch_contacts_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.one_touch_contacts_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                oneTouchContacts.add(parseNormalContact(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return oneTouchContacts;
    }

    /**
     * The flag chooses between the UID and the general Sampark file, for both lookup locations.
     * Rows go through parseSamparkContact, whose column layout differs from the other contact
     * files.
     */
    public static ArrayList<ContactNormal> fetchSamparkContacts(Context context, boolean isUid) {
        ArrayList<ContactNormal> samparkContacts = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator + (isUid ? context.getString(R.string.sampark_uid_csv_path) : context.getString(R.string.sampark_csv_path));
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(isUid ? context.getString(R.string.sampark_uid_csv_path) : context.getString(R.string.sampark_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                samparkContacts.add(parseSamparkContact(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return samparkContacts;
    }

    /**
     * Reads tourist guide contacts in the six-column normal format, then logs each contact's
     * category at info level before returning the list.
     */
    public static ArrayList<ContactNormal> fetchTouristGuideContacts(Context context) {
        ArrayList<ContactNormal> touristGuideContacts = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    context.getString(R.string.tourist_guide_contacts_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.tourist_guide_contacts_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                touristGuideContacts.add(parseNormalContact(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (ContactNormal contact : touristGuideContacts) {
            Log.i("Contact ", "category : " + contact.getCategory());
        }
        return touristGuideContacts;
    }

    /**
     * Uses the same number rules as parseContact: cell 2 is the primary number, and cell 3 is
     * either "none" or numbers joined by an uppercase "I". Address and category come from cells 4
     * and 5.
     */
    private static ContactNormal parseNormalContact(String[] values) {

        ContactNormal contact = new ContactNormal();
        contact.setName(values[0]);
        contact.setDescription(values[1]);
        contact.setPrimaryNumber(parseNumber(values[2]));
        if (!values[3].toLowerCase().equals("none")) {
            String[] additionalStrings = values[3].split("I");
            for (int i = 0; i < additionalStrings.length; i++) {
                contact.addAnotherNumber(parseNumber(additionalStrings[i]));
            }
        }
        contact.setAddress(values[4]);
        contact.setCategory(values[5]);
        return contact;
    }

    /**
     * Cell 1 is the address and cell 4 the category. Cells 2 and 3 hold labels and numbers joined
     * by "SPLIT", matched by index. For example, names "OfficeSPLITHome" and numbers
     * "0172SPLIT98MOB" give primary 0172. The extra list then holds 0172 (landline, extra
     * "Office") and 98 (mobile, extra "Home"). The first number therefore appears both as primary
     * and as the first extra entry.
     */
    private static ContactNormal parseSamparkContact(String[] values) {
        ContactNormal contact = new ContactNormal();
        contact.setName(values[0]);
        String[] names = values[2].split("SPLIT");
        String[] numbers = values[3].split("SPLIT");
        // The primary number is the first part of cell 3.
        contact.setPrimaryNumber(parseNumber(numbers[0]));
        for (int i = 0; i < names.length; i++) {
            Number number = parseNumber(numbers[i]);
            number.extra = names[i];
            contact.addAnotherNumber(number);
        }
        contact.setAddress(values[1]);
        contact.setCategory(values[4]);
        return contact;
    }


    /**
     * Picks the type from markers anywhere in the value and strips that marker from the number.
     * "FAX" is tested first, so a value with both markers becomes a fax and keeps the text "MOB".
     * Any value without either marker, including an empty one, is a landline kept unchanged.
     */
    private static Number parseNumber(String value) {
        Number number = new Number();
        if (value.contains("FAX")) {
            number.number = value.replace("FAX", "");
            number.type = Number.Type.fax;
        } else if (value.contains("MOB")) {
            number.number = value.replace("MOB", "");
            number.type = Number.Type.mobile;
        } else {
            number.number = value;
            number.type = Number.Type.landline;
        }
        return number;
    }

    /**
     * Reads a caller-given path, preferring update/ plus that same path. No header is skipped:
     * every row, including the first, contributes its cell 0 as one procedure line.
     */
    public static ArrayList<String> fetchProcedure(Context context, String path) {
        ArrayList<String> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                items.add(nextLine[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Each row gives a description in cell 0 and a download link in cell 1. No header row is
     * skipped.
     */
    public static ArrayList<CheckListItem> fetchCheckList(Context context, String path) {
        ArrayList<CheckListItem> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                CheckListItem checkListItem = new CheckListItem();
                checkListItem.dis = nextLine[0];
                // The link is kept as written, since URL paths are case-sensitive. Any link
                // containing "none" in any case becomes empty.
                checkListItem.downloadLink = nextLine[1].toLowerCase().contains("none") ? "" : nextLine[1];
                items.add(checkListItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Maps every row, with no header skipped, to a category, timing and location from cells 0 to
     * 2. A row with fewer than three cells throws ArrayIndexOutOfBoundsException to the caller.
     */
    public static ArrayList<LocationTimingItem> fetchLocationTiming(Context context, String path) {
        ArrayList<LocationTimingItem> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                LocationTimingItem locationTiming = new LocationTimingItem();
                locationTiming.category = nextLine[0];
                locationTiming.timing = nextLine[1];
                locationTiming.location = nextLine[2];

                items.add(locationTiming);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads officers from the caller's path with no header skipped. The title, phone and area are
     * taken from cells 0 to 2, and the phone stays raw text rather than going through parseNumber.
     */
    public static ArrayList<MCCOfficerItem> fetchMCCOfficers(Context context, String path) {
        ArrayList<MCCOfficerItem> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                MCCOfficerItem mccOfficerItem = new MCCOfficerItem();
                mccOfficerItem.title = nextLine[0];
                mccOfficerItem.phone = nextLine[1];
                mccOfficerItem.area = nextLine[2];
                items.add(mccOfficerItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads every row of the given file as a title in cell 0 and a subtitle in cell 1, using the
     * same update-first lookup.
     */
    public static ArrayList<MCCInfoItem> fetchMCCInfo(Context context, String path) {
        ArrayList<MCCInfoItem> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                MCCInfoItem item = new MCCInfoItem();
                item.title = nextLine[0];
                item.subTitle = nextLine[1];
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Each row supplies a sign's file name in cell 0 and its description in cell 1. The first row
     * is data, not a header.
     */
    public static ArrayList<Sign> fetchSigns(Context context, String path) {
        ArrayList<Sign> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                Sign item = new Sign();
                item.fileName = nextLine[0];
                item.dis = nextLine[1];
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Keeps only cell 0 of each row as the item description. Extra cells are ignored and no header
     * is skipped.
     */
    public static ArrayList<MedItem> fetchMedList(Context context, String path) {
        ArrayList<MedItem> items = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {

            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" +
                    File.separator +
                    path;
            File updateFile = new File(fullPath);

            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(path);
            }

            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                MedItem item = new MedItem();
                item.dis = nextLine[0];
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads the CTU root table into Route objects, skipping the header. Each Route's extra field
     * receives the name of its stop file, which loadStopsOnRoutes later reads, so stops are empty
     * until that call.
     */
    public static ArrayList<Route> fetchCtuRoutesNew(Context context) {
        ArrayList<Route> routes = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" + File.separator +
                    context.getString(R.string.ctu_root_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.ctu_root_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                routes.add(parseNewRoute(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return routes;
    }

    private static Route parseNewRoute(String[] values) {
        // Every text cell has backticks and single quotes removed before use. Constructor
        // arguments are not in column order: cell 8 comes second and cell 2 seventh.
        Route route = new Route(
                (Integer.parseInt(values[0].replace("`", "").replace("'","")))
                ,values[8].replace("`", "").replace("'","")
                ,values[1].replace("`", "").replace("'","")
                ,values[4].replace("`", "").replace("'","")
                ,values[5].replace("`", "").replace("'","")
                ,values[6].replace("`", "").replace("'","")
                ,values[2].replace("`", "").replace("'","")
                ,values[7].replace("`", "").replace("'","")
                ,Integer.parseInt(values[9].replace("`", "").replace("'",""))
        );
        // Cell 3 is stored as extra rather than passed to the constructor; loadStopsOnRoutes casts
        // it back to String and uses it as a file name.
        route.setExtra(values[3].replace("`", "").replace("'",""));
        return route;
    }

    /**
     * Builds the stop reference list, skipping the header and any row whose cell 1 contains
     * "invalid" in any case. Cells are cleaned by parseStop.
     */
    public static ArrayList<Stop> getStopsReference(Context context) {
        ArrayList<Stop> stops = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" + File.separator +
                    context.getString(R.string.ctu_reference_csv_path);
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.ctu_reference_csv_path));
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                if(!nextLine[1].toLowerCase().contains("invalid"))
                stops.add(parseStop(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stops;
    }

    /**
     * Strips backticks and single quotes from cells 0 and 1 before building the stop. For example,
     * "`12'" becomes "12".
     */
    private static Stop parseStop(String[] values) {
        return new Stop(values[0].replace("`", "").replace("'",""), values[1].replace("`", "").replace("'",""));
    }

    /**
     * Must run after fetchCtuRoutesNew, since it relies on each route's extra holding the
     * stop-file name. Each route's file is opened and read in turn, so the cost grows with the
     * number of routes.
     */
    public static void loadStopsOnRoutes(ArrayList<Route> routes, Context context) {
        for (int i = 0; i < routes.size(); i++) {
            Route route = routes.get(i);
            // The cast throws ClassCastException if extra holds anything other than a String.
            String fileName = (String) route.extra;
            route.setStops(getStopsFromRouteFile(context, fileName));
        }
    }

    /**
     * The file is the ctu base path resource joined directly with fileName, with no separator
     * added, and is looked up under update/ before the assets. The header row is skipped, and a
     * missing file gives an empty list after the IOException is logged.
     */
    private static ArrayList<Stop> getStopsFromRouteFile(Context context, String fileName) {
        ArrayList<Stop> stops = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            String fullPath = context.getApplicationContext().getFilesDir() +
                    File.separator + "update" + File.separator +
                    context.getString(R.string.ctu_csv_path_base) + fileName;
            File updateFile = new File(fullPath);
            if (updateFile.exists()) {
                is = new FileInputStream(updateFile);
            } else {
                is = assetManager.open(context.getString(R.string.ctu_csv_path_base) + fileName);
            }
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            reader.readNext();
            while ((nextLine = reader.readNext()) != null) {
                // Unlike getStopsReference, rows marked "invalid" are not filtered out here.
                stops.add(parseStop(nextLine));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stops;
    }
}
