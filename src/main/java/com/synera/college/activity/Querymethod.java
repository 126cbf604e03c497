/*
 * Plain holder for one contacts row; getQueryid/setQueryid and getStatus/setStatus read and write
 * the same fields as getQueryuniqueid and getVisiblestatus with their setters.
 */
package com.synera.college.activity;

public class Querymethod {

	int id;
	String query;
	int queryuniqueid;

	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getQueryuniqueid() {
		return queryuniqueid;
	}
	public void setQueryuniqueid(int queryuniqueid) {
		this.queryuniqueid = queryuniqueid;
	}
	public int getVisiblestatus() {
		return visiblestatus;
	}
	public void setVisiblestatus(int visiblestatus) {
		this.visiblestatus = visiblestatus;
	}
	int visiblestatus;
	public Querymethod(){}
	/**
	 * Leaves id at 0 and query null; getAllContacts sets all four fields itself.
	 */
	public Querymethod(int queryuniqueid, int visiblestatus){
		this.queryuniqueid = queryuniqueid;
		this.visiblestatus = visiblestatus;
	}

	public int getID(){
		return this.id;
	}
	public void setID(int id){
		this.id = id;
	}
	public int getQueryid(){
		return this.queryuniqueid;
	}
	public void setQueryid(int id){
		this.queryuniqueid = id;
	}
	public int getStatus(){
		return this.visiblestatus;
	}
	public void setStatus(int status){
		this.visiblestatus = status;
	}

}
