/*
 * Serializable contact record holding a name, phone numbers, email, address, description and
 * category through plain accessors. A primary number is kept apart from the number list.
 */
package dallelor.chdfood.com.smartchandigarh.Contact;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactNormal implements Serializable {
    private String name;
    /**
     * Starts empty, so addAnotherNumber works before any setNumbers. After setNumbers it appends
     * to the list that was passed in.
     */
    private ArrayList<Number> numbers = new ArrayList<>();
    private String email;
    private String address;
    private String des;
    private String category;
    private Number primaryNumber;

    public void addAnotherNumber(Number number){
        numbers.add(number);
    }

    public String getName() {
        return name;
    }

    public ArrayList<Number> getNumbers() {
        return numbers;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads the des field, which setDescription writes.
     */
    public String getDescription() {
        return des;
    }

    public String getCategory() {
        return category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumbers(ArrayList<Number> numbers) {
        this.numbers = numbers;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String des) {
        this.des = des;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Number getPrimaryNumber() {
        return primaryNumber;
    }

    public void setPrimaryNumber(Number primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public String getAddress() {
        return address;
    }
}
