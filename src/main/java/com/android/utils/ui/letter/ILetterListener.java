package com.android.utils.ui.letter;

/**
 * Callback for a tapped letter: position is the first data index LetterManager stores for that
 * letter, and subpos is the tapped row.
 */
public interface ILetterListener {
	/***
	 * 当某个字母被点击时回调这个函数
	 * 
	 * @param letter
	 *            当前点击的字母
	 * @param position
	 *            字母对应的项或者第几个分组
	 * @param subpos
	 *            被点击的字母在字母列表中的位置
	 */
	public void onLetterSelect(String letter, int position, int subpos);
}
