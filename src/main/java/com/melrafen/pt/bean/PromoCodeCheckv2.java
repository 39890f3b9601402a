/*
 * Holds the reply to a coupon check: an int code, an error text and a ResultEntity whose only
 * field is the discount fee as an int.
 */
package com.melrafen.pt.bean;

/**
 * 优惠券核销 V2
 */
public class PromoCodeCheckv2 {


    /**
     * value : 0
     * errormessage :
     * result : {"discntfee":0}
     */

    private int value;
    private String errormessage;
    /**
     * Null until set, so check getResult before reading the discount.
     */
    private ResultEntity result;

    public void setValue(int value) {
        this.value = value;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static nested; discntfee is a primitive int, so an unset fee reads as 0, the same as the
     * sample's value of 0.
     */
    public static class ResultEntity {
        /**
         * discntfee : 0
         */

        private int discntfee;

        public void setDiscntfee(int discntfee) {
            this.discntfee = discntfee;
        }

        public int getDiscntfee() {
            return discntfee;
        }

        @Override
        public String toString() {
            return "ResultEntity{" +
                    "discntfee=" + discntfee +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nests ResultEntity's own text, or null if the result was never set.
        return "PromoCodeCheckv2{" +
                "value=" + value +
                ", errormessage='" + errormessage + '\'' +
                ", result=" + result +
                '}';
    }
}
