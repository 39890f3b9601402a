/*
 * Holds a list of class card types. Each has its id, unique id, name, day count, price, bind count
 * and trainer count as strings, plus its list of trainers. Printing the outer object walks down
 * through CARDTYPES and each card's TRAINERS, because ArrayList prints each element's own
 * toString.
 */
package com.melrafen.pt.bean;

import java.util.ArrayList;

/**
 * 获取用户的课程卡列表
 */
public class ClassCards {

    private String VALUE;
    private String ERRORMESSAGE;
    /**
     * Null until set, so callers must handle a missing list apart from an empty one.
     */
    private ArrayList<CARDTYPE> CARDTYPES;

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public String getERRORMESSAGE() {
        return ERRORMESSAGE;
    }

    public void setERRORMESSAGE(String ERRORMESSAGE) {
        this.ERRORMESSAGE = ERRORMESSAGE;
    }

    public ArrayList<CARDTYPE> getCARDTYPES() {
        return CARDTYPES;
    }

    public void setCARDTYPES(ArrayList<CARDTYPE> CARDTYPES) {
        this.CARDTYPES = CARDTYPES;
    }

    @Override
    public String toString() {
        return "ClassCards{" +
                "VALUE='" + VALUE + '\'' +
                ", ERRORMESSAGE='" + ERRORMESSAGE + '\'' +
                ", CARDTYPES=" + CARDTYPES +
                '}';
    }

    /**
     * Inner, non-static class: building one outside ClassCards needs an existing ClassCards, as in
     * outer.new CARDTYPE(), and each instance keeps a hidden reference to that outer object.
     */
    public class CARDTYPE {

        private String ID;
        private String UNIQUEID;
        private String NAME;
        /**
         * Days, price and counts are kept as text, so callers must parse them before any
         * arithmetic; a PRICE of 99.00 needs a decimal parse, since Integer.parseInt throws on it.
         */
        private String DAYS;
        private String PRICE;
        private String BINDNUM;
        private String TRAINERNUM;
        /**
         * Nothing here ties TRAINERNUM to the size of this list; the two are set separately.
         */
        private ArrayList<TRAINER> TRAINERS;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUNIQUEID() {
            return UNIQUEID;
        }

        public void setUNIQUEID(String UNIQUEID) {
            this.UNIQUEID = UNIQUEID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getDAYS() {
            return DAYS;
        }

        public void setDAYS(String DAYS) {
            this.DAYS = DAYS;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public String getBINDNUM() {
            return BINDNUM;
        }

        public void setBINDNUM(String BINDNUM) {
            this.BINDNUM = BINDNUM;
        }

        public String getTRAINERNUM() {
            return TRAINERNUM;
        }

        public void setTRAINERNUM(String TRAINERNUM) {
            this.TRAINERNUM = TRAINERNUM;
        }

        public ArrayList<TRAINER> getTRAINERS() {
            return TRAINERS;
        }

        public void setTRAINERS(ArrayList<TRAINER> TRAINERS) {
            this.TRAINERS = TRAINERS;
        }

        @Override
        public String toString() {
            // Strings are quoted; TRAINERS prints as a bracketed list of TRAINER strings, or null
            // if unset.
            return "CARDTYPE{" +
                    "ID='" + ID + '\'' +
                    ", UNIQUEID='" + UNIQUEID + '\'' +
                    ", NAME='" + NAME + '\'' +
                    ", DAYS='" + DAYS + '\'' +
                    ", PRICE='" + PRICE + '\'' +
                    ", BINDNUM='" + BINDNUM + '\'' +
                    ", TRAINERNUM='" + TRAINERNUM + '\'' +
                    ", TRAINERS=" + TRAINERS +
                    '}';
        }

        /**
         * Inner class of the inner CARDTYPE, so building one needs a CARDTYPE, which in turn needs
         * a ClassCards.
         */
        public class TRAINER {

            private String TRAINER_UNIQUEID;
            private String TRAINER_REALNAME;

            public String getTRAINER_UNIQUEID() {
                return TRAINER_UNIQUEID;
            }

            public void setTRAINER_UNIQUEID(String TRAINER_UNIQUEID) {
                this.TRAINER_UNIQUEID = TRAINER_UNIQUEID;
            }

            public String getTRAINER_REALNAME() {
                return TRAINER_REALNAME;
            }

            public void setTRAINER_REALNAME(String TRAINER_REALNAME) {
                this.TRAINER_REALNAME = TRAINER_REALNAME;
            }

            @Override
            public String toString() {
                return "TRAINER{" +
                        "TRAINER_UNIQUEID='" + TRAINER_UNIQUEID + '\'' +
                        ", TRAINER_REALNAME='" + TRAINER_REALNAME + '\'' +
                        '}';
            }
        }
    }
}
