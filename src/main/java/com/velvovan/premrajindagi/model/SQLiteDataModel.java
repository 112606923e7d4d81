/*
 * Mutable value for one stored question: identifiers, text, date and three flags, all set together
 * by the constructor.
 */
package com.velvovan.premrajindagi.model;

/**
 * One row of the local table, in the Column enum's order.
 */
public class SQLiteDataModel
{
    /**
     * Arguments follow the field order. syncPublishedContent passes id 0 with favorite and used
     * false, and takes uid from the published entry's key.
     */
    public SQLiteDataModel(int id, String uid, String question, String answer, long date,
                           boolean favorite, boolean locked, boolean used)
    {
        this.id = id;
        this.uid = uid;
        this.question = question;
        this.answer = answer;
        this.date = date;
        this.favorite = favorite;
        this.locked = locked;
        this.used = used;
    }

    public String getUid()                      { return this.uid; }
    public String getQuestion()                 { return this.question; }
    public String getAnswer()                   { return this.answer; }
    public long getDate()                       { return this.date; }
    public boolean isFavorite()                 { return this.favorite; }
    public boolean isLocked()                   { return this.locked; }
    public boolean isUsed()                     { return this.used; }

    public void setFavorite(boolean favorite)   { this.favorite = favorite; }
    public void setLocked(boolean locked)       { this.locked = locked; }

    /**
     * The fields are public as well as behind getters, so any holder of the object can change them
     * directly; used has no setter.
     */
    public int id;
    public String uid, question, answer;
    public long date;
    public boolean favorite, locked, used;
}
