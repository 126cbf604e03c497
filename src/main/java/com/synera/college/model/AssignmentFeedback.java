/*
 * Holds one feedback entry as strings, carrying an assignment id in Assgid along with the feedback
 * text, author, status, funiq, username and timestamp. A getter and setter exist for each of these
 * eight values, and nothing is parsed or checked.
 */
package com.synera.college.model;

public class AssignmentFeedback {
    String Id;
    String Assgid;
    String Feedback;
    String Addedby;
    String Status;
    String Funiq;
    String Username;
    String readstatus;
    String Timestamp;

    /**
     * Parameters arrive in the order id, assignment id, feedback, author, status, funiq, username,
     * timestamp and are stored unchanged. Passing them in another order gives no error, only wrong
     * fields.
     */
    public AssignmentFeedback(String id, String assgId, String feedback, String addedby, String status, String funiq, String username, String timestamp){
        Id= id;
        Assgid=assgId;
        Feedback=feedback;
        Addedby=addedby;
        Status=status;
        Funiq=funiq;
        Username=username;
        Timestamp=timestamp;

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getFuniq() {
        return Funiq;
    }

    public void setFuniq(String funiq) {
        Funiq = funiq;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAddedby() {
        return Addedby;
    }

    public void setAddedby(String addedby) {
        Addedby = addedby;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getAssgid() {
        return Assgid;
    }

    public void setAssgid(String assgid) {
        Assgid = assgid;
    }

}
