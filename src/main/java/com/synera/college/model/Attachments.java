/*
 * Holds one attachment record as strings: id, assignment id, file value, status, funiq, username
 * and timestamp, with a getter and setter for each of these seven. Values are stored and returned
 * as given, with no parsing or validation.
 */
package com.synera.college.model;

public class Attachments {
    String Id;
    String Assgid;
    String File;
    String Status;
    String funiq, username;
    String readstatus;
    String Timestamp;

    /**
     * Parameter order is id, assignment id, file, status, funiq, username, timestamp, and each
     * value is stored unchanged.
     */
    public Attachments(String id, String assgId, String file, String status, String funiq, String username, String timestamp){
        Id= id;
        Assgid=assgId;
        File=file;
        Status=status;
        this.funiq=funiq;
        this.username=username;
        this.Timestamp=timestamp;

    }

    public String getAssgid() {
        return Assgid;
    }

    public void setAssgid(String assgid) {
        Assgid = assgid;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFile() {
        return File;
    }

    public void setFile(String file) {
        File = file;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFuniq() {
        return funiq;
    }

    public void setFuniq(String funiq) {
        this.funiq = funiq;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

}
