/*
 * Wraps one FoodItem row from the Parse backend in a read-only object that holds string copies of
 * its columns. The constructor reads every column once, and the getters only return the stored
 * strings. The price is read from the string column when present, and from the older numeric
 * column otherwise.
 */
package dallelor.chdfood.com.smartchandigarh.productRates;

import com.parse.ParseObject;

public class FoodItem {

    /**
     * These are the Parse class name and column keys; ProductItemHelper queries and sorts with the
     * same constants.
     */
    public static final String PARSE_CLASS_NAME = "FoodItem";
    public static final String PARSE_NAME = "name";
    public static final String PARSE_TYPE = "type";
    public static final String PARSE_SUB_TYPE = "subType";
    public static final String PARSE_PRICE = "price_string";
    public static final String PARSE_PRICE_DEPRECATED = "price";
    public static final String PARSE_PER_QUANTITY = "perQuantity";

    private String name = "";
    private String type = "";
    private String subType = "";
    private String price = "";
    private String perQuantity = "";

    /**
     * Each (String) cast throws ClassCastException if the column holds another type;
     * ProductItemHelper catches this per row and skips that row.
     */
    public FoodItem(ParseObject o) {

        name = (String) o.get(PARSE_NAME);
        type = (String) o.get(PARSE_TYPE);
        subType = (String) o.get(PARSE_SUB_TYPE);

        // Rows that lack price_string fall back to the numeric price column.
        if (!o.has(PARSE_PRICE)) {
            // If there is no string price object try to get double price
            double numericPrice = o.getDouble(PARSE_PRICE_DEPRECATED);
            // The int cast truncates the fraction, so a stored 42.9 becomes "42".
            price = "" + (int) numericPrice;
        } else {
            // Get string price
            price = (String) o.get(PARSE_PRICE);
        }

        perQuantity = (String) o.get(PARSE_PER_QUANTITY);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getPrice() {
        return price;
    }

    public String getPerQuantity() {
        return perQuantity;
    }

}
