/*
 * Holds one topic entry with a numeric id, a name and two int values, i and j; BasicStatusModel
 * keeps a list of these in topicDatas. Nothing here checks or relates the four values.
 */
package com.selnevo.coachol.model.work;

public class TopicIndexModel {
    private int i;
    private Long id;
    private int j;
    private String name;

    public int getI() {
        return this.i;
    }

    public Long getId() {
        return this.id;
    }

    public int getJ() {
        return this.j;
    }

    public String getName() {
        return this.name;
    }

    public void setI(int i) {
        this.i = i;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJ(int j) {
        this.j = j;
    }

    public void setName(String name) {
        this.name = name;
    }

}
