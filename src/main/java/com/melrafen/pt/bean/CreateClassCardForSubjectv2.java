/*
 * Holds the reply to creating a class card order. It has an int code, an error text and a Result
 * with the card's id, guid and amount due, all strings. toString sits before the fields but reads
 * them like any other method.
 */
package com.melrafen.pt.bean;

/**
 * 教练用会员课程卡的售卖订单（创建购买课程卡订单(V2)）
 */
public class CreateClassCardForSubjectv2 {
    @Override
    public String toString() {
        return "CreateClassCardForSubjectv2{" +
                "value=" + value +
                ", errormessage='" + errormessage + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Primitive, so an unset code reads as 0.
     */
    private int value;
    private String errormessage;
    private Result result;

    public void setValue(int value) {
        this.value = value;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Static nested, so no outer instance is needed to create it.
     */
    public static class Result {

        private String cardid;
        private String cardguid;
        /**
         * The amount is kept as text, so callers must parse it before arithmetic.
         */
        private String payamount;

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        public void setPayamount(String payamount) {
            this.payamount = payamount;
        }

        public void setCardguid(String cardguid) {
            this.cardguid = cardguid;
        }

        public String getCardid() {
            return cardid;
        }

        public String getPayamount() {
            return payamount;
        }

        public String getCardguid() {
            return cardguid;
        }

        @Override
        public String toString() {
            // Quotes each string; unset ones print as null inside the quotes.
            return "Result{" +
                    "cardid='" + cardid + '\'' +
                    ", cardguid='" + cardguid + '\'' +
                    ", payamount='" + payamount + '\'' +
                    '}';
        }
    }
}
