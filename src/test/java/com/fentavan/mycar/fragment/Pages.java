package com.fentavan.mycar.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fentavan.mycar.MainActivity;
import com.fentavan.mycar.util.ShareDb;
import com.fentavan.mycar.util.XMLConfig;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Starts MainActivity with one page of the pager and waits until that page has loaded. */
final class Pages {
    private Pages() {
    }

    /** Every display option on (as a file that names none), the pages other than {@code page} off. */
    static void only(String page) throws Exception {
        allOn();
        for (String p : new String[]{XMLConfig.TAG_DISPLAY_MYCAR, XMLConfig.TAG_DISPLAY_SETTING, XMLConfig.TAG_DISPLAY_OTA,
                XMLConfig.TAG_DISPLAY_REMOTE, XMLConfig.TAG_DISPLAY_SALES}) {
            ShareDb.setConfigOption(p, p.equals(page) ? 1 : 0);
        }
    }

    /** Back to the options of a file that names none, for the tests that follow. */
    static void allOn() throws Exception {
        for (Field f : XMLConfig.class.getFields()) {
            ShareDb.setConfigOption((String) f.get(null), 1);
        }
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page's fragment once its view is built and its data loaded (BaseFragment loads from a thread). */
    static <T extends Fragment> T loaded(MainActivity a, Class<T> type, int idSetLast) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && loaded(f.getView().findViewById(idSetLast))) {
                    return type.cast(f);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(type.getSimpleName() + " did not load");
    }

    private static boolean loaded(View v) {
        return v instanceof ListView ? ((ListView) v).getAdapter() != null : v != null && v.hasOnClickListeners();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of {@code list} whose item is the string id {@code title}, built as the list builds it. */
    static View row(ListView list, int title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Integer.valueOf(title).equals(adapter.getItem(i))) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }
}
