/*
 * Holds the reply to creating an order. It has an int code, an error message of unfixed type, and
 * a Result with the trade number, the order value and the list of payment ways, all as strings.
 */
package com.melrafen.pt.bean;

import java.util.ArrayList;

/**
 * 获取支付方式
 */
public class CreateOrderForObject {
    @Override
    public String toString() {
        return "CreateOrderForObject{" +
                "value=" + value +
                ", errormessage=" + errormessage +
                ", result=" + result +
                '}';
    }

    private int value;
    /**
     * Typed Object, so callers must check its runtime type before using it as text; toString
     * prints it unquoted.
     */
    private Object errormessage;
    private Result result;

    public void setValue(int value) {
        this.value = value;
    }

    public void setErrormessage(Object errormessage) {
        this.errormessage = errormessage;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public Object getErrormessage() {
        return errormessage;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String outtradeno;
        private String ordervalue;
        /**
         * Null until set; each entry is a plain string.
         */
        private ArrayList<String> paywaylist;

        public void setOuttradeno(String outtradeno) {
            this.outtradeno = outtradeno;
        }

        public void setOrdervalue(String ordervalue) {
            this.ordervalue = ordervalue;
        }

        public void setPaywaylist(ArrayList<String> paywaylist) {
            this.paywaylist = paywaylist;
        }

        public String getOuttradeno() {
            return outtradeno;
        }

        public String getOrdervalue() {
            return ordervalue;
        }

        public ArrayList<String> getPaywaylist() {
            return paywaylist;
        }

        @Override
        public String toString() {
            // Unlike outtradeno, ordervalue prints without quotes, so a value of 12.5 shows as
            // ordervalue=12.5.
            return "Result{" +
                    "outtradeno='" + outtradeno + '\'' +
                    ", ordervalue=" + ordervalue +
                    ", paywaylist=" + paywaylist +
                    '}';
        }
    }
}
