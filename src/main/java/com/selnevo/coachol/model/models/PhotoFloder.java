/*
 * Describes one photo directory for selection: its path, display name, selected flag and the list
 * of Photo objects it holds, as a Serializable bean.
 */
package com.selnevo.coachol.model.models;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when the List implementation and every Photo in
 * it are serializable as well.
 */
public class PhotoFloder implements Serializable {

    private String dirPath;
    private boolean isSelected;
    private String name;
    /**
     * getPhotoList hands back the stored list itself, not a copy.
     */
    private List<Photo> photoList;


    public PhotoFloder() {
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
