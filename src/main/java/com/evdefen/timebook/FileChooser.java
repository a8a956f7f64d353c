/*
 * Shows a titled list of the entry names in the public Downloads folder, and when one is tapped
 * passes the matching File to the listener set through setFileListener, which must be set before
 * the tap.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/**
 * A dialog listing the files of the Downloads folder; picking one hands it to the listener.
 */
public class FileChooser {

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    private final Activity activity;
    private FileSelectedListener fileListener;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so the constructor, the listener and showDialog can be chained in one
     * expression.
     */
    public FileChooser setFileListener(FileSelectedListener fileListener) {
        this.fileListener = fileListener;
        return this;
    }

    /**
     * Throws NullPointerException when the Downloads folder can't be listed.
     */
    public void showDialog() {
        // listFiles returns null when the folder is missing or unreadable, so files.length then
        // throws; its order is unspecified, and names keeps that same order so a tapped index
        // finds its File.
        final File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(Environment.DIRECTORY_DOWNLOADS)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into names and so into files; a listener
                        // left null throws here.
                        fileListener.fileSelected(files[which]);
                    }
                })
                .show();
    }
}
