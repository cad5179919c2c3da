package app.listeners;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders EPG rows by their "start" time (yyyyMMddHHmmss, so text order is time order).
 */
public class ProgramTimeComparator implements Comparator<HashMap<String, String>> {
    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        // A row without "start" throws NullPointerException. Equal starts compare as 0.
        return first.get("start").compareTo(second.get("start"));
    }
}
