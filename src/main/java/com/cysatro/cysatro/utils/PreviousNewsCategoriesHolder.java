/*
 * Returns a freshly built list of 19 CategoryModel entries on each call, so a caller may sort,
 * filter or add to it without changing what the next call returns.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class PreviousNewsCategoriesHolder {

    public static List<CategoryModel> getCategories() {

        List<CategoryModel> list = new ArrayList<>();
        // The ids are distinct but not ascending, and the list keeps the insertion order below
        // rather than id order, so moving a line changes only the entry's position.
        list.add(new CategoryModel("વોટ્સએપ સોશ્યલ મીડિયા આવૃત્તિ", 64));
        list.add(new CategoryModel("મુખ્ય સમાચાર", 51));
        list.add(new CategoryModel("સમાચાર ફટાફટ", 66));
        list.add(new CategoryModel("સમાચાર ગુજરાત", 52));
        list.add(new CategoryModel("સમાચાર રાજકોટ", 53));
        list.add(new CategoryModel("સૌરાષ્ટ્ર - કચ્છ", 54));
        list.add(new CategoryModel("દેશ -વિદેશ", 55));
        list.add(new CategoryModel("ફિલ્મ જગત", 58));
        list.add(new CategoryModel("ખેલ જગત", 57));
        list.add(new CategoryModel("NRI ન્યૂઝ", 56));
        list.add(new CategoryModel("તંત્રી સ્થાને થી", 60));
        list.add(new CategoryModel("જન્મદિવસ શુભેચ્છા", 71));
        list.add(new CategoryModel("પંચાંગ", 72));
        list.add(new CategoryModel("વિડિઓ સમાચાર", 63));
        list.add(new CategoryModel("ફોટો ગેલેરી", 62));
        list.add(new CategoryModel("Opinion Poll", 69));
        list.add(new CategoryModel("અવસાન નોંધ", 70));
        list.add(new CategoryModel("કસુંબો - નીલ મહેતા ની કલમે", 68));
        list.add(new CategoryModel("અકિલા E-paper", 67));

        return list;
    }
}
