/*
 * Holds a profile image value and a name, both set in the constructor. Each can be replaced later
 * through setImage and setName.
 */
package com.synera.college.model;

public class Profiledata {

    String sid ;
    String pimage ;
    String pname ;
    public Profiledata(String pimage, String pname){
        this.pimage = pimage;
        this.pname = pname;

    }

    public void setImage(String image){
        this.pimage = image;
    }
    public String getImage() { return this.pimage; }

    public void setName(String name){
        this.pname = name;
    }
    public String getName(){
        return this.pname;
    }



}
