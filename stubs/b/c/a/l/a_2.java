// Stand-in for a folder-chooser library (shrunk name b.c.a.l.a_2 = the chooser's settings): a small working replacement.
package b.c.a.l;

import android.app.FragmentManager;

/**
 * The settings the code fills in before it opens the chooser (b.c.a.f_2). The call tells their types, not their
 * meaning, so the stand-in keeps them and its dialog does not depend on them.
 */
public class a_2 {
    public FragmentManager a;
    public boolean b;
    public boolean c;
    public float d;
    public boolean e;
    public boolean f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    public String n;
    /** Set to null by the code, so of no telling type; a String here. */
    public String o;
    /** Colours (the code passes an int array resource). */
    public int[] p;
    public int q;
}
