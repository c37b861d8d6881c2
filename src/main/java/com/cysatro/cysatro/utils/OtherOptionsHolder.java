/*
 * Builds a new list on every call with six CategoryModel entries whose ids run from 101 to 106 in
 * order, so callers can change the returned list without affecting later calls.
 */
package com.cysatro.cysatro.utils;

import com.cysatro.cysatro.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class OtherOptionsHolder {

    public static List<CategoryModel> getOtherOptions() {
        List<CategoryModel> list = new ArrayList<>();
        list.add(new CategoryModel("મનપસંદ", 101));
        list.add(new CategoryModel("સેટિંગ્સ", 102));
        list.add(new CategoryModel("અકિલા વિશે", 103));
        list.add(new CategoryModel("અકિલા ટીમ", 104));
        list.add(new CategoryModel("સંપર્ક", 105));
        list.add(new CategoryModel("પ્રાઇવસી પોલિસી", 106));
        return list;
    }
}
