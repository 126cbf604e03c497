/*
 * Holds one splash screen record as five strings set by the constructor and exposed through
 * getters and setters. None is validated, so image, schoolid and timestamp are kept exactly as
 * given.
 */
package com.synera.college.model;

/**
 * Holder for the downloaded splash image of a school. Every field is a String.
 */
public class SQSplashscreen {
    String id, image, schoolid, timestamp, username;

    /**
     * Every argument is a String, so swapped arguments still compile; the order is id, image,
     * schoolid, timestamp, username.
     */
    public SQSplashscreen(String id, String image, String schoolid, String timestamp, String username) {
        this.id = id;
        this.image = image;
        this.schoolid = schoolid;
        this.timestamp = timestamp;
        this.username = username;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    public String getSchoolid() { return schoolid; }
    public void setSchoolid(String schoolid) { this.schoolid = schoolid; }

    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
}
