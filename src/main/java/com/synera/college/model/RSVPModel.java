package com.synera.college.model;

/**
 * Holder for an RSVP question and the stored answer. Every field is a String and starts null.
 */
public class RSVPModel {
    String qid, question, answer;

    public String getQid() { return qid; }
    public void setQid(String qid) { this.qid = qid; }

    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }

    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
}
