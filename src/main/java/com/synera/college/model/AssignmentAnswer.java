/*
 * Holds one answer to an assignment as strings: id, title, comment, file, author, status, funiq,
 * username and timestamp. Values are set once in the constructor and there are no setters, so
 * outside code can only read them through the getters. Code in the same package can still write
 * the fields directly because they have default access.
 */
package com.synera.college.model;

public class AssignmentAnswer {
    String Id;
    String Title;
    String Comment;
    String File;
    String Addedby;
    String Status;
    String funiq, username;
    String Timestamp;

    /**
     * This constructor is package-private, so instances can only be created from within
     * com.synera.college.model.
     */
    AssignmentAnswer(String id, String title, String comment, String file,
                     String addedby, String status, String funiq,String username, String timestamp){
        // Arguments are stored exactly as passed, with no null or format checks, so a null
        // argument makes the matching getter return null.
        this.Id= id;
        this.Title=title;
        this.Comment=comment;
        this.File=file;
        this.Addedby=addedby;
        this.Status=status;
        this.funiq=funiq;
        this.username=username;
        this.Timestamp=timestamp;
    }

    public String getId() { return Id; }
    public String getAddedby() { return Addedby; }
    public String getTitle() {
        return Title;
    }
    public String getComment() {
        return Comment;
    }
    public String getFile() { return File; }
    public String getStatus() {
        return Status;
    }
    public String getFuniq() {
        return funiq;
    }
    public String getUsername() { return username; }
    public String getTimestamp() { return Timestamp; }

}
