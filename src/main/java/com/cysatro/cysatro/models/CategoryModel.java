/*
 * Pairs a title with an integer id that are set once in the constructor; neither has a setter.
 */
package com.cysatro.cysatro.models;

public class CategoryModel {

    private String Title;
    private int Id;

    public CategoryModel(String title, int id) {
        Title = title;
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public int getId() {
        return Id;
    }
}
