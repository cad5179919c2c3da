/*
 * Shows a full-screen dialog that browses the file system, starting at the external storage root.
 * A click on a directory or on ".." lists that directory, and a click on a file hands its absolute
 * path to the listener's activity and closes the dialog. showDirectory rebuilds the list and sets
 * currentDir, and the click handler and getSelectedFile resolve clicked names against that field.
 * The constructor builds and fills the dialog but never shows it.
 */
package app.renlalix.files;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.tvmaster.OpenVPNAddConfigActivity.ConfigFileSelectListener;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class FileChooserDialog
{
    public final Activity activity;
    public Dialog dialog;
    public ListView listView;
    /**
     * Directory currently listed, set by showDirectory; clicked names are resolved relative to it.
     */
    public File currentDir;
    /**
     * Left null by the constructor; while it is null, a file click only dismisses the dialog.
     */
    public FileSelectListener listener;

    public FileChooserDialog(Activity activity)
    {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.listView = new ListView(activity);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id)
            {
                // List entries are the bare names built by showDirectory, so the clicked position
                // gives a name relative to currentDir.
                String selectedFileString = (String) listView.getItemAtPosition(which);
                // Going up from the external storage root is not allowed
                if (selectedFileString.equalsIgnoreCase("..") && currentDir.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
                {
                    return;
                }
                File file = getSelectedFile(selectedFileString);
                if (file.isDirectory())
                {
                    showDirectory(file);
                } else
                {
                    if (listener != null)
                    {
                        // The listener must be a ConfigFileSelectListener, because the chosen
                        // file's absolute path is written into its activity's config path text.
                        ConfigFileSelectListener selectListener = (ConfigFileSelectListener) listener;
                        selectListener.activity.configPathText.setText(file.getAbsolutePath());
                    }
                    dialog.dismiss();
                }
            }
        });
        this.dialog.setContentView(this.listView);
        Window window = this.dialog.getWindow();
        // Stretches the dialog window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Lists the external storage root first, so the dialog opens there.
        showDirectory(Environment.getExternalStorageDirectory());
    }

    public final void showDirectory(File directory)
    {
        // Set before the existence check, so for a missing directory currentDir changes while the
        // previous list and title stay on screen.
        this.currentDir = directory;
        if (directory.exists())
        {
            // listFiles returns null when the directory cannot be listed; it is then shown empty.
            File[] directories = directory.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    return file.isDirectory() && file.canRead();
                }
            });
            File[] files = directory.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    if (!file.isDirectory())
                    {
                        if (!file.canRead())
                        {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
            });
            if (directories == null)
            {
                directories = new File[0];
            }
            if (files == null)
            {
                files = new File[0];
            }
            int i = 0;
            File parent = directory.getParentFile();
            String[] paths;
            // A ".." entry is added only when a parent exists, and the array gets one extra slot
            // for it; e.g. 2 readable folders and 3 readable files under a non-root path give 6
            // slots, with ".." at index 0.
            if (parent == null)
            {
                paths = new String[directories.length + files.length];
            } else
            {
                paths = new String[directories.length + files.length + 1];
                paths[i++] = "..";
            }
            // Each group is sorted by File path order, and folders are written before files, so
            // the list reads "..", then folders, then files.
            Arrays.sort(directories);
            Arrays.sort(files);
            for (File dir : directories)
            {
                paths[i++] = dir.getName();
            }
            for (File file : files)
            {
                paths[i++] = file.getName();
            }
            this.dialog.setTitle(currentDir.getPath());
            ArrayAdapter<String> adapter;
            adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, paths)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    View view = super.getView(position, convertView, parent);
                    TextView text = (TextView) view;
                    // Keeps long names on one row instead of wrapping.
                    text.setSingleLine(true);
                    return view;
                }
            };
            this.listView.setAdapter(adapter);
        }
    }

    private File getSelectedFile(String selectedFileString)
    {
        File file;
        // Only an exact ".." means the parent, and it is listed only when a parent exists, so
        // getParentFile has a directory to return here.
        if (selectedFileString.equals(".."))
        {
            file = this.currentDir.getParentFile();
        } else
        {
            file = new File(this.currentDir, selectedFileString);
        }
        return file;
    }

    public interface FileSelectListener
    {
    }
}
