/*
 * Serializable holder for one contact: name, phone numbers, email, designation, address, a letter,
 * a category name and a section id, filled through setters and read through getters. Numbers can
 * be added one at a time or replaced as a whole list.
 */
package dallelor.chdfood.com.smartchandigarh.Contact;

import java.io.Serializable;
import java.util.ArrayList;

public class Contact implements Serializable {
	private String name;
	/**
	 * Starts empty, so addAnotherNumber works without a prior setNumbers. getNumbers returns this
	 * same list, so changes made through it show here.
	 */
	private ArrayList<Number> numbers = new ArrayList<>();
	private String email;
	private String designation;
	private String address;
	private String letter;
    private String categoryName;
	private int sectionId;
    /**
     * Kept apart from numbers. Nothing in this class adds it to that list or keeps the two in
     * step.
     */
    private Number primaryNumber;

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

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

    public String getDesignation() {
        return designation;
    }

	public int getSectionId() {
		return sectionId;
	}

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the list reference, so later addAnotherNumber calls append to the caller's list.
     */
    public void setNumbers(ArrayList<Number> numbers) {
        this.numbers = numbers;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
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
