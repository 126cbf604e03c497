/*
 * A plain data holder for one notification record in which every value is a String, with no
 * validation and no logic beyond storing and returning fields. Objects are filled either all at
 * once through the long positional constructor, through the short three-value constructor, or
 * through the no-argument constructor followed by setters. Fields nobody sets stay null, so
 * readers of any getter must allow for null. The fields are package-private, so classes in the
 * same package can also read and write them directly without the accessors.
 */
package com.synera.college.model;

public class SQPDNotification {
    /**
     * The basic identity and content values of the record; title, message, image, pdf and the two
     * size fields are filled only by the long constructor or by their setters.
     */
    String id,funiq,username,title,message,image,pdf,imagesize,filesize,date,place,type,classid;
    String status,timestamp,breakfast,lunch,evesks,others;
    /**
     * The unsuffixed nap and diaper group; the groups suffixed 1 and 2 below repeat this same
     * four-field shape.
     */
    String naptime,naptime_to,diapertime,diaper;
    String naptime1,naptime_to1,diapertime1,diaper1;
    String naptime2,naptime_to2,diapertime2,diaper2;
    /**
     * The third suffixed group holds only a diaper time and a diaper value, with no nap pair.
     */
    String diapertime3,diaper3;


    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * Leaves every field null, so each value the caller needs must be set through a setter
     * afterwards.
     */
    public SQPDNotification() {
    }


    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in swapped
     * positions. Callers must follow this exact order, which differs from the field declaration
     * order; for example funiq comes tenth and username fourteenth. The parameter msg is stored in
     * the message field.
     */
    public SQPDNotification(String id, String title, String msg, String image, String pdf, String imagesize,
                            String filesize, String date, String place, String funiq, String type,
                            String status, String timestamp, String username, String classid,
                            String breakfast, String lunch, String evesks, String others,
                            String naptime, String naptime_to, String diapertime, String diaper,
                            String naptime1,String naptime_to1,String diapertime1,String diaper1,
                            String naptime2,String naptime_to2,String diapertime2,String diaper2,
                            String diapertime3,String diaper3) {
        this.id = id;
        this.title = title;
        this.message = msg;
        this.image = image;
        this.pdf = pdf;
        this.imagesize = imagesize;
        this.filesize = filesize;
        this.date = date;
        this.place = place;
        this.funiq = funiq;
        this.type = type;
        // The assignment order here does not matter, since each parameter goes to exactly one
        // field and none reads another.
        this.classid = classid;
        this.status = status;
        this.timestamp = timestamp;
        this.username = username;

        this.breakfast = breakfast;
        this.lunch = lunch;
        this.evesks = evesks;
        this.others = others;
        this.naptime = naptime;
        this.naptime_to = naptime_to;
        this.diapertime = diapertime;
        this.diaper = diaper;

        this.naptime1 = naptime1;
        this.naptime_to1 = naptime_to1;
        this.diapertime1 = diapertime1;
        this.diaper1 = diaper1;
        this.naptime2 = naptime2;
        this.naptime_to2 = naptime_to2;
        this.diapertime2 = diapertime2;
        this.diaper2 = diaper2;
        this.diapertime3 = diapertime3;
        this.diaper3 = diaper3;
    }

    /**
     * The label argument is stored in funiq, not in title or type. Every field other than id,
     * funiq and username stays null, so records built here return null from getTitle, getMessage
     * and the rest.
     */
    public SQPDNotification(String id, String label, String username) {
        this.id = id;
        this.funiq = label;
        this.username = username;
    }



    //getters & setters
    public String getID() {return id;}
    /**
     * The accessors are spelled ID while the field is id, so bean-style tools that derive property
     * names from accessor names will not match the field name.
     */
    public void setID(String ID) {this.id = ID;}

    public String getTitle() {return title;}
    public void setTitle(String title) {this.title = title;}

    public String getMessage() {return message;}
    public void setMessage(String message) {this.message = message;}

    public String getImage() {return image;}
    public void setImage(String image) {this.image = image;}

    public String getImagesize() {return imagesize;}
    public void setImagesize(String imagesize) {this.imagesize = imagesize;}

    public String getFilesize() {return filesize;}
    public void setFilesize(String filesize) {this.filesize = filesize;}

    public String getPdf() {return pdf;}
    public void setPdf(String pdf) {this.pdf = pdf;}

    public String getDate() {return date;}
    public void setDate(String date) {this.date = date;}

    public String getPlace() {return place;}
    public void setPlace(String place) {this.place = place;}

    /**
     * As with ID, the accessor casing FUniq differs from the field name funiq.
     */
    public String getFUniq() {return funiq;}
    public void setFUniq(String funiq) {this.funiq = funiq;}

    public String getType() {return type;}
    public void setType(String type) {this.type = type;}

    public String getStatus() {return status;}
    public void setStatus(String status) {this.status = status;}

    public String getTimestamp() {return timestamp;}
    public void setTimestamp(String timestamp) {this.timestamp = timestamp;}

    public String getUsername() {return username;}
    public void setUsername(String username) {this.username = username;}

    public String getBreakfast() {return breakfast;}
    public void setBreakfast(String breakfast) {this.breakfast = breakfast;}

    public String getLunch() {return lunch;}
    public void setLunch(String lunch) {this.lunch = lunch;}

    public String getEvesks() {return evesks;}
    public void setEvesks(String evesks) {this.evesks = evesks;}

    public String getOthers() {return others;}
    public void setOthers(String others) {this.others = others;}

    public String getNaptime() {return naptime;}
    public void setNaptime(String naptime) {this.naptime = naptime;}

    public String getNaptime_to() {return naptime_to;}
    public void setNaptime_to(String naptime_to) {this.naptime_to = naptime_to;}

    public String getDiapertime() {return diapertime;}
    public void setDiapertime(String diapertime) {this.diapertime = diapertime;}

    public String getDiaper() {return diaper;}
    public void setDiaper(String diaper) {this.diaper = diaper;}


    /**
     * The suffixed accessors below are independent of the unsuffixed ones; setting naptime1 leaves
     * naptime untouched.
     */
    public String getNaptime1() {
        return naptime1;
    }

    public void setNaptime1(String naptime1) {
        this.naptime1 = naptime1;
    }

    public String getNaptime_to1() {
        return naptime_to1;
    }

    public void setNaptime_to1(String naptime_to1) {
        this.naptime_to1 = naptime_to1;
    }

    public String getDiapertime1() {
        return diapertime1;
    }

    public void setDiapertime1(String diapertime1) {
        this.diapertime1 = diapertime1;
    }

    public String getDiaper1() {
        return diaper1;
    }

    public void setDiaper1(String diaper1) {
        this.diaper1 = diaper1;
    }

    public String getNaptime2() {
        return naptime2;
    }

    public void setNaptime2(String naptime2) {
        this.naptime2 = naptime2;
    }

    public String getNaptime_to2() {
        return naptime_to2;
    }

    public void setNaptime_to2(String naptime_to2) {
        this.naptime_to2 = naptime_to2;
    }

    public String getDiapertime2() {
        return diapertime2;
    }

    public void setDiapertime2(String diapertime2) {
        this.diapertime2 = diapertime2;
    }

    public String getDiaper2() {
        return diaper2;
    }

    public void setDiaper2(String diaper2) {
        this.diaper2 = diaper2;
    }

    public String getDiapertime3() {
        return diapertime3;
    }

    public void setDiapertime3(String diapertime3) {
        this.diapertime3 = diapertime3;
    }

    public String getDiaper3() {
        return diaper3;
    }

    public void setDiaper3(String diaper3) {
        this.diaper3 = diaper3;
    }
}
