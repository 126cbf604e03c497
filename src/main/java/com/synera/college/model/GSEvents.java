package com.synera.college.model;

/**
 * Holder for an event or food-menu row. Every field is a String; funiq holds the model name.
 */
public class GSEvents {
    String id, date, events, funiq, time, type, timestamp, username, classid;

    /**
     * All arguments are Strings, so the listed order must be followed.
     */
    public GSEvents(String id, String date, String events, String funiq, String time, String type,
                    String timestamp, String username, String classid) {
        this.id = id;
        this.date = date;
        this.events = events;
        this.funiq = funiq;
        this.time = time;
        this.type = type;
        this.timestamp = timestamp;
        this.username = username;
        this.classid = classid;
    }

    /**
     * Sets only id, funiq and username, the keys used for deletes. Everything else stays null.
     */
    public GSEvents(String id, String funiq, String username) {
        this.id = id;
        this.funiq = funiq;
        this.username = username;
    }

    public String getID() { return id; }
    public void setID(String id) { this.id = id; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getEvents() { return events; }
    public void setEvents(String events) { this.events = events; }

    public String getFUniq() { return funiq; }
    public void setFUniq(String funiq) { this.funiq = funiq; }

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getClassid() { return classid; }
    public void setClassid(String classid) { this.classid = classid; }
}
