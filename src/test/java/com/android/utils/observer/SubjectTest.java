/*
 * Checks Subject's observer list through an empty anonymous subclass: duplicate adds, call order,
 * the value passed when none is given, and removal.
 */
package com.android.utils.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SubjectTest {
    @Test
    public void eachNotifyReachesEveryObserverOnce() {
        Subject subject = new Subject() {
        };
        List<String> calls = new ArrayList<>();
        Observer observer = (s, key, value) -> calls.add(key + "=" + value);
        subject.addObserver(observer);
        subject.addObserver(observer);
        subject.addObserver((s, key, value) -> calls.add("second"));
        subject.notifyObserver(1);
        subject.notifyObserver(2, "text");
        subject.removeObserver(observer);
        subject.notifyObserver(3, 5);
        // The observer added twice still gets one call per notify, the one-argument notify passes
        // 0 as the value, and after removal only the second observer hears key 3.
        assertEquals(List.of("1=0", "second", "2=text", "second", "second"), calls);
    }
}
