package com.synera.college.model;

/**
 * Holder for an update (title with an optional file). Every field, including the file size, is a
 * String; funiq holds the model name.
 */
public class SQWMUpdates {
    String id, date, title, file, filesize, funiq, type, status, timestamp, username, classid;

    /**
     * All arguments are Strings, so the listed order must be followed.
     */
    public SQWMUpdates(String id, String date, String title, String file, String filesize, String funiq,
                       String type, String status, String timestamp, String username, String classid) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.file = file;
        this.filesize = filesize;
        this.funiq = funiq;
        this.type = type;
        this.status = status;
        this.timestamp = timestamp;
        this.username = username;
        this.classid = classid;
    }

    /**
     * Sets only id, funiq and username, the keys used for deletes. Everything else stays null.
     */
    public SQWMUpdates(String id, String funiq, String username) {
        this.id = id;
        this.funiq = funiq;
        this.username = username;
    }

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getFile() { return file; }
    public void setFile(String file) { this.file = file; }

    public String getFilesize() { return filesize; }
    public void setFilesize(String filesize) { this.filesize = filesize; }

    public String getFUniq() { return funiq; }
    public void setFUniq(String funiq) { this.funiq = funiq; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getClassid() { return classid; }
    public void setClassid(String classid) { this.classid = classid; }
}
