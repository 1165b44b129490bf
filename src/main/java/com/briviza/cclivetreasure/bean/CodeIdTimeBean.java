/*
 * Models a response nested three levels deep: the outer object has message and data, data holds
 * another data object, and that one holds a session with session_code and session_time. Reading
 * the code means walking getData().getData().getSession().getSessionCode(), and any level is null
 * if the response left it out.
 */
package com.briviza.cclivetreasure.bean;

public class CodeIdTimeBean {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A second data level inside data, so the expected JSON shape is
         * {"data":{"data":{"session":{...}}}}.
         */
        private InfoBean data;

        public InfoBean getData() {
            return data;
        }

        public void setData(InfoBean data) {
            this.data = data;
        }
    }

    public static class InfoBean {
        private SessionBean session;

        public SessionBean getSession() {
            return session;
        }

        public void setSession(SessionBean session) {
            this.session = session;
        }
    }

    /** Gson fills the fields by their JSON names; the accessors are camel-cased. */
    public static class SessionBean {
        /**
         * Both session values stay strings; session_time is not parsed into a time.
         */
        private String session_code;
        private String session_time;

        public String getSessionCode() {
            return session_code;
        }

        public void setSessionCode(String session_code) {
            this.session_code = session_code;
        }

        public String getSessionTime() {
            return session_time;
        }

        public void setSessionTime(String session_time) {
            this.session_time = session_time;
        }
    }
}
