/*
 * Collects media file paths under a directory, recursing to a fixed depth, ordered by modification
 * time. Each directory's entries are filtered to .nomedia markers, visible subdirectories and
 * files the PathFilter accepts, sorted oldest first and then walked, so a subdirectory's results
 * are inserted where that subdirectory falls in the order.
 */
package com.selnevo.coacholupload.utils;

import android.support.annotation.NonNull;

import com.selnevo.support.framework.storage.StorageUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderdFileUtils {
    /**
     * Ascending by lastModified with nulls first; equal times compare as 0, and since
     * Collections.sort is stable those files keep their listing order.
     */
    public static class FileComparator implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            if (lhs == null && rhs == null)
                return 0;
            if (lhs == null)
                return -1;
            if (rhs == null)
                return 1;

            if (lhs.lastModified() > rhs.lastModified())
                return 1;
            else if (rhs.lastModified() > lhs.lastModified())
                return -1;

            return 0;
        }
    }

    /**
     * Sorts the given array in place through a temporary list and returns that same array.
     */
    public static File[] orderFiles(File[] files) {
        ArrayList<File> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i]);
        }
        Collections.sort(list, new FileComparator());
        for (int i = 0; i < files.length; i++) {
            files[i] = list.get(i);
        }
        return files;
    }

    public static List<String> scanMediaFiles(@NonNull final StorageUtils.PathFilter filter,
                                              File direcotory,
                                              int depth) {
        // Depth above 3 stops the walk: a directory reached with depth 3 is still listed, but its
        // subdirectories, called with 4, return null.
        if (direcotory == null || !direcotory.exists() || depth > 3 || !direcotory.isDirectory()) {
            return null;
        }

        File[] files = direcotory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Dot-prefixed directories are skipped, while .nomedia is matched
                // case-insensitively and kept so the loop below can detect it.
                return pathname.getName().toLowerCase().equals(".nomedia")
                        || pathname.isDirectory() && !pathname.getName().startsWith(".")
                        || !pathname.isDirectory() && filter.accept(pathname.getName());
            }
        });

        // listFiles returns null on an I/O error or denied access; an empty array then makes the
        // loop add nothing and the method return null.
        if (files == null) {
            files = new File[0];
        }

        files = orderFiles(files);

        List<String> result = null;

        boolean hasNomedia = false;

        // A .nomedia marker discards the whole directory, including paths already collected from
        // entries sorted before it.
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().toLowerCase().equals(".nomedia")) {
                hasNomedia = true;
                break;
            } else if (files[i].isDirectory()) {
                List<String> list = scanMediaFiles(filter, files[i], depth + 1);
                if (list != null && list.size() > 0) {
                    if (result == null)
                        result = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        result.add(list.get(j));
                    }
                }
            } else {
                if (result == null)
                    result = new ArrayList<>();
                result.add(files[i].getAbsolutePath());
            }
        }

        // Null covers both nothing found and an excluded folder; an empty list is never returned,
        // because the list is only created when a path is added.
        return hasNomedia ? null : result;
    }
}
