/*
 * Holds a fixed list of words and the context and label given to the constructor. Each of the two
 * getters builds a new empty list and, because its size is zero, returns null in its place.
 */
package app.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProfanityFilter
{
    public String[] BAD_WORDS = {"porn", "xxx", "fuck", "sex", "ss", "f***", "dick", "vagina", "penis", "pee", "xx", "hot", "rape"
            , "ass"};

    public Context context;

    public String label;

    public ProfanityFilter(Context context, String label)
    {
        this.context = context;
        this.label = label;
    }


    public List<String> getPendingWords()
    {
        List<String> pendingWordsList = new ArrayList<>();

        if(pendingWordsList.size() <= 0)
        {
            pendingWordsList = null;
        }

        return pendingWordsList;
    }

    public List<String> getFlaggedWords()
    {
        List<String> flaggedWordsList = new ArrayList<>();

        if(flaggedWordsList.size() <= 0)
        {
            flaggedWordsList = null;
        }

        return flaggedWordsList;
    }


}
