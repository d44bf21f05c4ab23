/*
 * Lets the user walk the file system from a start folder and pick one file. The constructor and
 * setFileEndsWith fill fileList for currentPath, and showDialog builds a list dialog from that
 * array. A tap either reloads both fields for the chosen folder and opens a fresh dialog, or hands
 * the file to the listeners through ListenerList. The constructor loads with no suffix, so call
 * setFileEndsWith before showDialog for the first dialog to be filtered.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file: each dialog lists the current folder's subfolders and the files ending in the
 * chosen suffix, with ".." first to go up. A folder opens in a new dialog; a file is handed to
 * every listener.
 */
public class FileDialog {
    private static final String PARENT_DIR = "..";
    private final Activity activity;
    private final ListenerList<FileSelectedListener> fileListenerList = new ListenerList<FileSelectedListener>();
    private File currentPath;
    /**
     * Names in the shown dialog, in display order; the click handler indexes this array by the
     * tapped position, so it must match the array given to setItems.
     */
    private String[] fileList;
    /**
     * When null every file passes; when set, a name passes if its lower-cased form ends with this
     * text.
     */
    private String fileEndsWith;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    public FileDialog(Activity activity, File path) {
        this.activity = activity;
        loadFileList(path);
    }

    public void setFileEndsWith(String fileEndsWith) {
        this.fileEndsWith = fileEndsWith;
        loadFileList(currentPath);
    }

    public void addFileListener(FileSelectedListener listener) {
        fileListenerList.add(listener);
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(currentPath.getPath())
                .setItems(fileList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = fileList[which];
                        // ".." resolves to the parent; getParentFile is not null here because ".."
                        // is only listed for a folder that has a parent.
                        final File chosen = name.equals(PARENT_DIR) ? currentPath.getParentFile() : new File(currentPath, name);
                        // A folder replaces currentPath and fileList, then a new dialog opens for
                        // it, since the tapped list dialog closes on the tap.
                        if (chosen.isDirectory()) {
                            loadFileList(chosen);
                            showDialog();
                        } else {
                            fileListenerList.fireEvent(new ListenerList.FireHandler<FileSelectedListener>() {
                                @Override
                                public void fireEvent(FileSelectedListener listener) {
                                    listener.fileSelected(chosen);
                                }
                            });
                        }
                    }
                })
                .show();
    }

    private void loadFileList(File path) {
        currentPath = path;
        List<String> names = new ArrayList<String>();
        // A root folder has no parent, so it gets no ".." entry.
        if (path.getParentFile() != null) {
            names.add(PARENT_DIR);
        }
        // File.list returns null when path is not a readable folder; the dialog then shows only
        // "..", if that applies.
        String[] found = path.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Folders always pass so the user can go into them. Example: with suffix ".m3u",
                // "List.M3U" passes because the name is lower-cased first.
                return new File(dir, name).isDirectory() || fileEndsWith == null || name.toLowerCase().endsWith(fileEndsWith);
            }
        });
        if (found != null) {
            // Sorted in String order, so upper-case names come before lower-case ones; ".." stays
            // first because it was added before.
            Arrays.sort(found);
            names.addAll(Arrays.asList(found));
        }
        fileList = names.toArray(new String[0]);
    }
}
