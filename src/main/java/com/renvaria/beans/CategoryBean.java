/*
 * Holds a category id and its display name as plain strings, both null until set.
 */
package com.renvaria.beans;

public class CategoryBean {
    private String CategoryID;
    private String Category;

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String CategoryID) {
        this.CategoryID = CategoryID;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }
}
