package b.c.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The folder chooser: open a folder, go up, choose one. */
@RunWith(RobolectricTestRunner.class)
public class FolderChooserTest {
    @Test
    public void choosingCallsBackWithThePath() {
        File root = Environment.getExternalStorageDirectory();
        File movies = new File(root, "Movies");
        new File(movies, "Rec").mkdirs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new f_2(activity, new b.c.a.l.a_2()).a();
        String[] chosen = new String[1];
        f_2.c = path -> chosen[0] = path;

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView());
        assertEquals("Movies", list.getAdapter().getItem(0));
        click(list, 0);
        assertEquals("..", list.getAdapter().getItem(0));
        assertEquals("Rec", list.getAdapter().getItem(1));
        click(list, 1);
        click(list, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(movies.getAbsolutePath(), chosen[0]);
    }

    private static void click(ListView list, int row) {
        list.performItemClick(null, row, row);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
