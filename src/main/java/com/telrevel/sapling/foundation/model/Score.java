/*
 * Holds one score entry: a float score plus the id and name of the letter it belongs to. Homework
 * keeps a list of these in scoreList.
 */
package com.telrevel.sapling.foundation.model;

public class Score {

    private long letterId;
    /**
     * Stored as given, with no range check.
     */
    private float score;
    private String letterName;

    public long getLetterId() {
        return letterId;
    }

    public String getLetterName() {
        return letterName;
    }

    public float getScore() {
        return score;
    }

    public void setLetterId(long letterId) {
        this.letterId = letterId;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
