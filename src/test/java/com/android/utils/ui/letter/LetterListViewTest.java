/*
 * Checks that LetterListView's LetterManager sorts mixed Chinese, Latin, digit-led and empty names
 * and maps letters to list positions. It then lays out the letter column and checks that a click
 * on one of its rows reports the letter, that letter's position and the clicked row. name() wraps
 * a string as a lambda implementing ILetterKeyValue, and keys() reads the sorted order back as
 * strings.
 */
package com.android.utils.ui.letter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetterListViewTest {
    private static LetterManager.ILetterKeyValue name(String s) {
        return () -> s;
    }

    private static List<String> keys(List<LetterManager.ILetterKeyValue> list) {
        List<String> out = new ArrayList<>();
        for (LetterManager.ILetterKeyValue v : list) {
            out.add(v.getLetterKeyValue());
        }
        return out;
    }

    @Test
    public void sortsChineseAndLatinNamesAndTouchReportsLetterPosition() {
        LetterListView view = new LetterListView(RuntimeEnvironment.getApplication());
        List<LetterManager.ILetterKeyValue> names = new ArrayList<>();
        for (String s : new String[] {"张三", "bob", "李四", "Alice", "Zoe", "", "9lives", ""}) {
            names.add(name(s));
        }
        LetterManager manager = view.getLetterManager();
        manager.setAndSortValue(names);
        // setAndSortValue reorders the given list in place: empty names first, then the digit-led
        // one, then by letter regardless of case, with 李四 under L and 张三 after Zoe under Z.
        assertEquals(List.of("", "", "9lives", "Alice", "bob", "李四", "Zoe", "张三"), keys(names));
        // Lookup ignores case: "a" finds Alice at index 3.
        assertEquals(3, manager.getPositionByLetter("a"));
        assertEquals(5, manager.getPositionByLetter("L"));
        assertEquals(6, manager.getPositionByLetter("Z"));
        // No name starts with U: the unnamed entries belong to "*", not to "U".
        assertEquals(0, manager.getPositionByLetter("*"));
        assertEquals(0, manager.getPositionByLetter("U"));

        String[] reported = new String[1];
        int[] at = new int[2];
        view.setLetterListener((letter, position, subpos) -> {
            reported[0] = letter;
            at[0] = position;
            at[1] = subpos;
        });
        // Measured and laid out at exactly 60 by 3000 px, so the column has a child at index 12 to
        // click.
        view.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 60, 3000);
        View row = view.getChildAt(12);
        // The click on row 12 reports L, the first position of L in the sorted list, 5, and the
        // clicked row, 12, as subpos.
        view.performItemClick(row, 12, 12);
        assertEquals("L", reported[0]);
        assertEquals(5, at[0]);
        assertEquals(12, at[1]);
    }
}
