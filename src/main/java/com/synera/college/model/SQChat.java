/*
 * Holds one chat message as nine string fields, filled by the constructor and read or replaced
 * through plain getters and setters. No value is checked or converted, so a null or empty argument
 * is stored as given, and id, status and timestamp stay text, not numbers.
 */
package com.synera.college.model;

/**
 * Holder for a chat message. Every field is a String; funiq holds the model name.
 */
public class SQChat {
    /**
     * No field is final, so any setter can change a message after construction, and the class adds
     * no equals or hashCode.
     */
    String id, message, owner, username, addedby, funiq, type, status, timestamp;

    /**
     * All arguments are Strings, so the listed order must be followed.
     */
    public SQChat(String id, String message, String owner, String username, String addedby,
                  String funiq, String type, String status, String timestamp) {
        this.id = id;
        this.message = message;
        this.owner = owner;
        this.username = username;
        this.addedby = addedby;
        this.funiq = funiq;
        this.type = type;
        this.status = status;
        this.timestamp = timestamp;
    }

    /**
     * The id accessors are spelled getID and setID, unlike the other pairs.
     */
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getAddedby() { return addedby; }
    public void setAddedby(String addedby) { this.addedby = addedby; }

    /**
     * These accessors are capitalized FUniq while the field is funiq.
     */
    public String getFUniq() { return funiq; }
    public void setFUniq(String funiq) { this.funiq = funiq; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
}
