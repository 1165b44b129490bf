/*
 * Nests data, then session, then the session code and time, so a reader reaches them through
 * getData().getSession(). Each level is null until set, and that chain throws NullPointerException
 * if either level is missing.
 */
package com.briviza.cclivetreasure.bean.auth;

public class CodeEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private SessionBean session;

        public SessionBean getSession() {
            return session;
        }

        public void setSession(SessionBean session) {
            this.session = session;
        }
    }

    /**
     * session_time is a String and is not compared with any clock here.
     */
    public static class SessionBean {
        private String session_code;
        private String session_time;

        public String getSession_code() {
            return session_code;
        }

        public void setSession_code(String session_code) {
            this.session_code = session_code;
        }

        public String getSession_time() {
            return session_time;
        }

        public void setSession_time(String session_time) {
            this.session_time = session_time;
        }
    }
}
