/*
 * Holds a reply with a VALUE code, an ERRORMESSAGE text and a nested Result carrying the new
 * subject's guid, with getters, setters and a toString for logging.
 */
package com.melrafen.pt.bean;

public class AddSubjectForTrainerNew {

    /**
     * VALUE : 0
     * ERRORMESSAGE :
     * result : {"subjectguid":"@1"}
     */

    private String VALUE;
    private String ERRORMESSAGE;
    /**
     * Null until set, so check getResult before reading the guid.
     */
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Quotes the two strings and embeds Result's own toString; unset fields print as null.
        return "AddSubjectForTrainerNew{" +
                "VALUE='" + VALUE + '\'' +
                ", ERRORMESSAGE='" + ERRORMESSAGE + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static nested, so it can be created without an enclosing AddSubjectForTrainerNew instance.
     */
    public static class Result {
        /**
         * subjectguid : @1
         */

        private String subjectguid;

        public String getSubjectguid() {
            return subjectguid;
        }

        public void setSubjectguid(String subjectguid) {
            this.subjectguid = subjectguid;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "subjectguid='" + subjectguid + '\'' +
                    '}';
        }
    }
}
