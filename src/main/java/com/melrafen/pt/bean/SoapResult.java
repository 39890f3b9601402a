/*
 * A plain holder with getters and setters that check nothing. All three fields start null, and the
 * row list is stored and returned as the same reference.
 */
package com.melrafen.pt.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed house reply: the return code (VALUE), ERRORMESSAGE and one map per row.
 */
public class SoapResult {
    private String retCode;
    private String ERRORMESSAGE;
    private ArrayList<HashMap<String, String>> datas;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getERRORMESSAGE() {
        return ERRORMESSAGE;
    }

    public void setERRORMESSAGE(String ERRORMESSAGE) {
        this.ERRORMESSAGE = ERRORMESSAGE;
    }

    public ArrayList<HashMap<String, String>> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<HashMap<String, String>> datas) {
        this.datas = datas;
    }

    /**
     * Meant for logging; it prints every row map in full.
     */
    @Override
    public String toString() {
        return "SoapResult{retCode='" + retCode + "', ERRORMESSAGE='" + ERRORMESSAGE + "', datas=" + datas + '}';
    }
}
