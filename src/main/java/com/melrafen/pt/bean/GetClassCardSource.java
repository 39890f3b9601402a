/*
 * Holds the course sources used when creating a class card, each with an id, unique id and name,
 * beside the reply's code and error text.
 */
package com.melrafen.pt.bean;

import java.util.ArrayList;

/**
 * 获取创建课程卡来源（创建课程卡的课程列表）
 */
public class GetClassCardSource {

    private String VALUE;
    private String ERRORMESSAGE;
    /**
     * The field and its element type share the name SOURCE; the setter and getter qualify the type
     * with the outer class name.
     */
    private ArrayList<SOURCE> SOURCE;

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public void setERRORMESSAGE(String ERRORMESSAGE) {
        this.ERRORMESSAGE = ERRORMESSAGE;
    }

    public String getVALUE() {
        return VALUE;
    }

    public String getERRORMESSAGE() {
        return ERRORMESSAGE;
    }

    public ArrayList<GetClassCardSource.SOURCE> getSOURCE() {
        return SOURCE;
    }

    public void setSOURCE(ArrayList<GetClassCardSource.SOURCE> SOURCE) {
        this.SOURCE = SOURCE;
    }

    /**
     * Inner class, so creating one needs a GetClassCardSource; it has no toString, so printing
     * falls back to the class name and hash.
     */
    public class SOURCE {

        private String ID;
        private String UNIQUE_ID;
        private String NAME;

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setUNIQUE_ID(String UNIQUE_ID) {
            this.UNIQUE_ID = UNIQUE_ID;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getID() {
            return ID;
        }

        public String getUNIQUE_ID() {
            return UNIQUE_ID;
        }

        public String getNAME() {
            return NAME;
        }
    }
}
