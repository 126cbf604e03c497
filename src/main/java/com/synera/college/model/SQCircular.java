/*
 * Holds one circular as strings: id, date, message, funiq, status, type, timestamp, username and
 * class id, with a getter and setter for each. There are three constructors: an empty one, a full
 * nine-argument one, and one that sets only id, funiq and username. Fields not passed to a
 * constructor stay null until their setter is called.
 */
package com.synera.college.model;

public class SQCircular {
    String cid, cdate,cmessage,funiq , cstatus, ctype, ctimestamp,username,classid;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * Every field starts as null, so callers must fill the record through the setters.
     */
    public SQCircular() {
    }

    /**
     * classid comes last, after username, even though the field list puts username before it.
     * Positional callers must follow this parameter order.
     */
    public SQCircular(String cid, String cdate, String cmessage, String funiq, String cstatus, String ctype, String ctimestamp, String username,String classid) {
        this.cid = cid;
        this.cdate = cdate;
        this.cmessage = cmessage;
        this.funiq = funiq;
        this.cstatus = cstatus;
        this.ctype = ctype;
        this.ctimestamp = ctimestamp;
        this.classid=classid;
        this.username = username;
    }

    /**
     * Date, message, status, type, timestamp and class id stay null with this constructor.
     */
    public SQCircular(String cid, String fUniq, String username){
        this.cid= cid;
        this.funiq=fUniq;
        this.username= username;
    }



    public String getCID() { return cid; }
    public void setCID(String cid) { this.cid=cid; }

    public String getCDate() { return cdate; }
    public void setCDate(String cdate) { this.cdate=cdate; }

    public String getCMessage() { return cmessage; }
    public void setCMessage(String cmessage) { this.cmessage=cmessage; }

    public String getFUniq() { return this.funiq;}
    public void setFUniq(String funiq) { this.funiq=funiq; }

    public String getCStatus() { return cstatus;}
    public void setCStatus(String cstatus) { this.cstatus=cstatus; }

    public String getCType() {
        return ctype;
    }
    public void setCType(String ctype) {
        this.ctype = ctype;
    }

    public String getCTimestamp() {
        return ctimestamp;
    }
    public void setCTimestamp(String ctimestamp) {
        this.ctimestamp = ctimestamp;
    }
    public String getUsername() { return username; }

    public void setUsername(String username) {
        this.username = username;
    }}
