package com.melrafen.pt.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed house reply: VALUE, ERRORMESSAGE and the rows (arrayLists) or one row (hashMap).
 */
public class ResultInstance {
    public String VALUE;
    public String ERRORMESSAGE;
    public ArrayList<HashMap<String, String>> arrayLists;
    public HashMap<String, String> hashMap;

    public void setArrayLists(ArrayList<HashMap<String, String>> arrayLists) {
        this.arrayLists = arrayLists;
    }

    @Override
    public String toString() {
        return "ResultInstance{VALUE='" + VALUE + "', ERRORMESSAGE='" + ERRORMESSAGE
                + "', arrayLists=" + arrayLists + ", hashMap=" + hashMap + '}';
    }
}
