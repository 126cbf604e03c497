/*
 * Holds one query raised on an assignment as strings: id, assignment id, text, owner, author,
 * status, funiq, username and timestamp. The nine-argument constructor fills every field. The
 * three-argument one fills only id, funiq and username, leaving the other fields null until their
 * setters are called. The id can only come from a constructor.
 */
package com.synera.college.model;

public class AssignmentQuery {
    String id, assgid,text, owner, addedby, Status,funiq, username;
    String Timestamp;

    /**
     * Stored in the order given, with no checks. owner and addedby are separate values and neither
     * is derived from the other.
     */
    public AssignmentQuery(String id, String assgId, String text, String owner, String addedby, String status,String funiq, String username, String timestamp){
        this.id= id;
        this.assgid=assgId;
        this.text=text;
        this.owner=owner;
        this.addedby=addedby;
        this.Status=status;
        this.funiq=funiq;
        this.username=username;
        this.Timestamp=timestamp;

    }
    /**
     * Assignment id, text, owner, author, status and timestamp start as null with this
     * constructor.
     */
    public AssignmentQuery(String aid, String fUniq, String username){
        id= aid;
        funiq=fUniq;
        this.username= username;
    }

    public String getId() { return id; }
    public String getAssgid() { return assgid; }

    public void setAssgid(String assgid) {
        this.assgid = assgid;
    }

    public String getText() {
        return text;
    }

    public String getUsername() { return username; }

    public void setUsername(String username) {
        this.username = username;
    }

    // Ignores the given id; the id set at construction is kept.
    public void setId(String id) {
    }
    public void setText(String text) {
        this.text = text;
    }
    public String getOwner() {
        return owner;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getAddedby() { return addedby; }
    public void setAddedby(String addedby) {
        this.addedby = addedby;
    }
    public String getStatus() { return Status; }
    public void setStatus(String status) {
        this.Status = status;
    }
    public String getTimestamp() { return Timestamp; }
    public void setTimestamp(String timestamp) {
        this.Timestamp = timestamp;
    }
    public String getFuniq() {
        return funiq;
    }

    public void setFuniq(String funiq) {
        this.funiq = funiq;
    }

}
