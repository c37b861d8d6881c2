/*
 * Supplies the fixed list of content categories, each a Gujarati label paired with a numeric id,
 * in the order written below.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoriesHolder {

    /**
     * Builds a fresh ArrayList of 21 entries on every call, so a caller may reorder or remove
     * items without affecting later calls. List order is not id order: id 19 comes first and id 1
     * second. A category must therefore be found by its id, not by its index.
     */
    public static List<CategoryModel> getCategories() {
        List<CategoryModel> categories = new ArrayList<>();
        categories.add(new CategoryModel("વોટ્સએપ સોશ્યલ મીડિયા આવૃત્તિ", 19));
        categories.add(new CategoryModel("મુખ્ય સમાચાર", 1));
        categories.add(new CategoryModel("સમાચાર ફટાફટ", 16));
        categories.add(new CategoryModel("સમાચાર ગુજરાત", 2));
        categories.add(new CategoryModel("સમાચાર રાજકોટ", 3));
        categories.add(new CategoryModel("સૌરાષ્ટ્ર - કચ્છ", 4));
        categories.add(new CategoryModel("દેશ -વિદેશ", 5));
        categories.add(new CategoryModel("ફિલ્મ જગત", 8));
        categories.add(new CategoryModel("ખેલ જગત", 7));
        categories.add(new CategoryModel("NRI ન્યૂઝ", 6));
        categories.add(new CategoryModel("તંત્રી સ્થાને થી", 10));
        categories.add(new CategoryModel("જન્મદિવસ શુભેચ્છા", 23));
        categories.add(new CategoryModel("પંચાંગ", 24));
        categories.add(new CategoryModel("વિડિઓ સમાચાર", 14));
        categories.add(new CategoryModel("ઇન્સેટ", 15));
        categories.add(new CategoryModel("ફોટો ગેલેરી", 12));
        categories.add(new CategoryModel("Opinion Poll", 21));
        categories.add(new CategoryModel("અવસાન નોંધ", 22));
        categories.add(new CategoryModel("પાછલા અંકો", 13));
        categories.add(new CategoryModel("કસુંબો - રમેશ મહેતા ની કલમે", 20));
        categories.add(new CategoryModel("અકિલા E-paper", 17));
        return categories;
    }

}
