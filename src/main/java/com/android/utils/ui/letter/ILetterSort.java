/*
 * Contract for a letter index view: letter data, click listener and letter-to-position lookup.
 */
package com.android.utils.ui.letter;

public interface ILetterSort {
	public void setData(String[] letterArray);

	public void setLetterListener(ILetterListener letterListener);

	public LetterManager getLetterManager();

	public void setLetterManager(LetterManager manager);
}
