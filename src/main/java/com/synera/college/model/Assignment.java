/*
 * Holds one assignment record as plain strings: id, title, description, date, due date, type,
 * author, status, funiq, username, timestamp and class id, with a getter and setter for every
 * field. The three-argument constructor fills only id, funiq and username and leaves the rest null
 * until set. The full constructor fills all twelve fields. No value is parsed or validated, so
 * dates and the timestamp stay exactly as given.
 */
package com.synera.college.model;

public class Assignment {
    String Id;
    String Title;
    String Description;
    String Date;
    String Duedate;
    String Type;
    String Addedby;
    String Status;
    String funiq, username;
    String Timestamp;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * The short constructor leaves this null, and only the full constructor or setClassid fills
     * it.
     */
    String classid;
    /**
     * Title, dates, type, author, status, timestamp and class id all start as null here.
     */
    public Assignment(String aid, String fUniq, String username){
        Id= aid;
        funiq=fUniq;
        this.username= username;
    }
    /**
     * Parameter order differs from field order: funiq and username come before timestamp, and
     * classid is last. Positional callers must follow this list, or values land in the wrong
     * fields without any error.
     */
    public Assignment(String id, String title, String description, String date,
    String duedate, String type, String addedby,String status,String funiq, String username, String timestamp,String classid){
        this.Id= id;
        this.Title=title;
        this.Description=description;
        this.Date=date;
        this.Duedate=duedate;
        this.Type=type;
        this.Addedby=addedby;
        this.Status=status;
        this.funiq=funiq;
        this.classid=classid;
        this.username=username;
        this.Timestamp=timestamp;
    }

    public String getId() { return Id; }
    public String getAddedby() { return Addedby; }
    public void setAddedby(String addedby) {
        this.Addedby = addedby; }
    public void setId(String id) {
        this.Id = id;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) { this.Title = title; }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        this.Description = description;
    }
    public String getDate() { return Date; }
    public void setDate(String date) {
        this.Date = date;
    }
    public String getDuedate() {
        return Duedate;
    }
    public void setDuedate(String duedate) {
        this.Duedate = duedate;
    }
    public String getType() {
        return Type;
    }
    public void setType(String type) { this.Type = type;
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
    public String getUsername() { return username; }

    public void setUsername(String username) {
        this.username = username;
    }
}
