/*
 * Plain record for one entry as stored in Firebase Realtime Database: question, answer, a date
 * held as a long, and a lock flag. The empty constructor and getter/setter pairs let the database
 * client build it from a snapshot, as AdminActivity does with getValue.
 */
package com.velvovan.premrajindagi.model;

import java.io.Serializable;

public class FirebaseDataModel implements Serializable
{
    /**
     * Required so the database client can create the object before setting its fields.
     */
    public FirebaseDataModel(){}

    public FirebaseDataModel(String question, String answer, long date, boolean isLocked)
    {
        this.answer = answer;
        this.question = question;

        this.date = date;
        this.locked = isLocked;
    }

    public String getAnswer()                   { return this.answer; }
    public long getDate()                       { return this.date; }
    public String getQuestion()                 { return this.question; }
    public boolean isLocked()                   { return this.locked; }

    public void setAnswer(String answer)        { this.answer = answer; }
    public void setDate(long date)              { this.date = date; }
    public void setLocked(boolean isLocked)     { this.locked = isLocked; }
    public void setQuestion(String question)    { this.question = question; }

    public String answer, question;
    public long date;
    public boolean locked;
}
