/*
 * Holds a card usage report: a code, an error text, a total amount and a CARDLIST wrapper. The
 * wrapper's CARD list has one entry per card with guid, name, unique id, money and paid, all as
 * strings. The nesting uses two levels of inner classes, so each level's instances are tied to an
 * instance of the level above.
 */
package com.melrafen.pt.bean;

import java.util.ArrayList;

/**
 * 获得使用卡统计
 */
public class GetClassCardReport_bean {
    @Override
    public String toString() {
        return "GetClassCardReport_bean{" +
                "VALUE='" + VALUE + '\'' +
                ", ERRORMESSAGE='" + ERRORMESSAGE + '\'' +
                ", TOTALMONEY='" + TOTALMONEY + '\'' +
                ", CARDLIST=" + CARDLIST +
                '}';
    }

    private String VALUE;
    private String ERRORMESSAGE;
    /**
     * The total is text, and nothing here checks it against the sum of each CARD_MONEY.
     */
    private String TOTALMONEY;
    /**
     * The field and its type share the name CARDLIST; Java tells them apart by context, using the
     * type in declarations and the field in expressions.
     */
    private CARDLIST CARDLIST;

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public void setERRORMESSAGE(String ERRORMESSAGE) {
        this.ERRORMESSAGE = ERRORMESSAGE;
    }

    public void setTOTALMONEY(String TOTALMONEY) {
        this.TOTALMONEY = TOTALMONEY;
    }

    public void setCARDLIST(CARDLIST CARDLIST) {
        this.CARDLIST = CARDLIST;
    }

    public String getVALUE() {
        return VALUE;
    }

    public String getERRORMESSAGE() {
        return ERRORMESSAGE;
    }

    public String getTOTALMONEY() {
        return TOTALMONEY;
    }

    /**
     * The return type is spelled out with the outer class name and means the same nested type as
     * the field.
     */
    public GetClassCardReport_bean.CARDLIST getCARDLIST() {
        return CARDLIST;
    }

    public class CARDLIST {
        @Override
        public String toString() {
            return "CARDLIST{" +
                    "CARD=" + CARD +
                    '}';
        }

        /**
         * Same name clash as the outer field: the field is CARD, and its element type is the inner
         * class CARD.
         */
        private ArrayList<CARD> CARD;

        public void setCARD(ArrayList<GetClassCardReport_bean.CARDLIST.CARD> CARD) {
            this.CARD = CARD;
        }

        public ArrayList<GetClassCardReport_bean.CARDLIST.CARD> getCARD() {
            return CARD;
        }

        /**
         * Inner class of CARDLIST: building one needs a CARDLIST, which needs a
         * GetClassCardReport_bean.
         */
        public class CARD {
            @Override
            public String toString() {
                return "CARD{" +
                        "CARD_GUID='" + CARD_GUID + '\'' +
                        ", CARD_NAME='" + CARD_NAME + '\'' +
                        ", CARD_UNIQUE_ID='" + CARD_UNIQUE_ID + '\'' +
                        ", CARD_MONEY='" + CARD_MONEY + '\'' +
                        ", CARD_PAID='" + CARD_PAID + '\'' +
                        '}';
            }

            private String CARD_GUID;
            private String CARD_NAME;
            private String CARD_UNIQUE_ID;
            /**
             * Money and paid are text, so callers must parse them before they compare or add.
             */
            private String CARD_MONEY;
            private String CARD_PAID;

            public void setCARD_GUID(String CARD_GUID) {
                this.CARD_GUID = CARD_GUID;
            }

            public void setCARD_NAME(String CARD_NAME) {
                this.CARD_NAME = CARD_NAME;
            }

            public void setCARD_UNIQUE_ID(String CARD_UNIQUE_ID) {
                this.CARD_UNIQUE_ID = CARD_UNIQUE_ID;
            }

            public void setCARD_MONEY(String CARD_MONEY) {
                this.CARD_MONEY = CARD_MONEY;
            }

            public void setCARD_PAID(String CARD_PAID) {
                this.CARD_PAID = CARD_PAID;
            }

            public String getCARD_GUID() {
                return CARD_GUID;
            }

            public String getCARD_NAME() {
                return CARD_NAME;
            }

            public String getCARD_UNIQUE_ID() {
                return CARD_UNIQUE_ID;
            }

            public String getCARD_MONEY() {
                return CARD_MONEY;
            }

            public String getCARD_PAID() {
                return CARD_PAID;
            }
        }
    }
}
