// Stand-in for a folder-chooser library (shrunk name b.c.a.f_2 = the chooser): a small working replacement.
package b.c.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import b.c.a.l.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of the folders under external storage. The title is the folder shown; its rows are ".." (up, except at
 * the storage root) and its sub-folders (hidden ones left out), and a row opens that folder. "Choose" calls the
 * static callback {@link #c} with the shown folder's absolute path; "Cancel" closes without a call.
 */
public class f_2 {
    /** Called with the chosen folder; read when the folder is chosen, so it may be set after {@link #a()}. */
    public static c_2 c;

    /** The callback. */
    public interface c_2 {
        void a(String path);
    }

    private static final String UP = "..";
    private final Activity activity;
    private final File root = Environment.getExternalStorageDirectory();
    private File shown = root;

    /** The settings do not change this dialog (see a_2). */
    public f_2(Activity activity, a_2 settings) {
        this.activity = activity;
    }

    /** Builds and shows the dialog. */
    public void a() {
        ArrayAdapter<String> rows = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>());
        ListView list = new ListView(activity);
        list.setAdapter(rows);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(root.getAbsolutePath())
                .setView(list)
                .setPositiveButton("Choose", (d, which) -> {
                    if (c != null) {
                        c.a(shown.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            String row = rows.getItem(position);
            shown = UP.equals(row) ? shown.getParentFile() : new File(shown, row);
            fill(dialog, rows);
        });
        fill(dialog, rows);
        dialog.show();
    }

    private void fill(AlertDialog dialog, ArrayAdapter<String> rows) {
        dialog.setTitle(shown.getAbsolutePath());
        List<String> names = new ArrayList<>();
        File[] folders = shown.listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                if (!folder.getName().startsWith(".")) {
                    names.add(folder.getName());
                }
            }
        }
        names.sort(String.CASE_INSENSITIVE_ORDER);
        if (!shown.equals(root)) {
            names.add(0, UP);
        }
        rows.clear();
        rows.addAll(names);
    }
}
