/*
 * Holds a login reply: an int code, an error text and a list of user entries. Each entry has guid,
 * token, trainer and consultant flags, unique id, avatar url, nickname, email and register time,
 * all as strings. Both classes implement Serializable, so the whole object can be written out in
 * one piece.
 */
package com.melrafen.pt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field makes earlier serialized copies unreadable.
 */
public class LoginBean implements Serializable {

    private int value;
    private String errormessage;
    /**
     * Serialized with the bean, so the list's runtime class and its elements must be serializable
     * too.
     */
    private List<ResultEntity> result;

    public void setValue(int value) {
        this.value = value;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getValue() {
        return value;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Must stay Serializable; a non-serializable element makes writing the whole LoginBean fail
     * with NotSerializableException.
     */
    public static class ResultEntity implements Serializable{

        private String guid;
        private String token;
        /**
         * These flags are strings, not booleans, so callers compare text.
         */
        private String istrainer;
        private String isconsultant;
        private String uniqueid;
        private String avatarurl;
        private String nickname;
        private String email;
        private String registertime;

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setIstrainer(String istrainer) {
            this.istrainer = istrainer;
        }

        public void setIsconsultant(String isconsultant) {
            this.isconsultant = isconsultant;
        }

        public void setUniqueid(String uniqueid) {
            this.uniqueid = uniqueid;
        }

        public void setAvatarurl(String avatarurl) {
            this.avatarurl = avatarurl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setRegistertime(String registertime) {
            this.registertime = registertime;
        }

        public String getGuid() {
            return guid;
        }

        public String getToken() {
            return token;
        }

        public String getIstrainer() {
            return istrainer;
        }

        public String getIsconsultant() {
            return isconsultant;
        }

        public String getUniqueid() {
            return uniqueid;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getRegistertime() {
            return registertime;
        }
    }
}
