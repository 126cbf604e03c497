/*
 * A small data holder pairing a feedback text with an assignment id, a funiq value and a username,
 * plus a timestamp that only the setter fills.
 */
package com.synera.college.model;

public class StudentFeedback {
    String Assgid,Feedback,Funiq,Username,Timestamp;

    /**
     * Timestamp is not a constructor argument, so it stays null until setTimestamp is called.
     */
    public StudentFeedback(String assgid, String feedback, String funiq, String username) {
        Assgid = assgid;
        Feedback = feedback;
        Funiq = funiq;
        Username = username;
    }

    public String getAssgid() {
        return Assgid;
    }

    public void setAssgid(String assgid) {
        Assgid = assgid;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getFuniq() {
        return Funiq;
    }

    public void setFuniq(String funiq) {
        Funiq = funiq;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }
}
