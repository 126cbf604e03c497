/*
 * Carries one timetable or marks row as fourteen string fields. The full constructor sets every
 * field. The three-argument constructor leaves the other fields null, so getDate or getSubject on
 * such an object return null. Every field can also be changed through a setter, and nothing is
 * checked or converted, so times, dates and ids stay text exactly as supplied.
 */
package com.synera.college.model;

/**
 * Holder for a timetable or marks row. Every field is a String; funiq holds the model name and
 * timemarkid the filter or exam id.
 */
public class SQTimetable {
    /**
     * No field is final, and the class defines no equals or hashCode, so two objects holding the
     * same values are still distinct.
     */
    String id, name, subject, course, startime, endtime, timemarkid, date, funiq, type, status,
            timestamp, username, classid;

    /**
     * All arguments are Strings, so the listed order must be followed.
     */
    public SQTimetable(String id, String name, String subject, String course, String startime,
                       String endtime, String timemarkid, String date, String funiq, String type,
                       String status, String timestamp, String username, String classid) {
        this.id = id;
        this.name = name;
        this.subject = subject;
        this.course = course;
        this.startime = startime;
        this.endtime = endtime;
        // timemarkid is the seventh parameter, between endtime and date. Because every parameter
        // is a String, a misplaced argument still compiles and lands in the wrong field.
        this.timemarkid = timemarkid;
        this.date = date;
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
    public SQTimetable(String id, String funiq, String username) {
        this.id = id;
        this.funiq = funiq;
        this.username = username;
    }

    /**
     * As in the other holders, the id accessors are spelled getID and setID.
     */
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }

    public String getCourse() { return course; }
    public void setCourse(String course) { this.course = course; }

    public String getStartime() { return startime; }
    public void setStartime(String startime) { this.startime = startime; }

    public String getEndtime() { return endtime; }
    public void setEndtime(String endtime) { this.endtime = endtime; }

    public String getTimemarkid() { return timemarkid; }
    public void setTimemarkid(String timemarkid) { this.timemarkid = timemarkid; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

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
