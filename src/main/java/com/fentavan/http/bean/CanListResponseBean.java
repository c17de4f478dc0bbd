/*
 * Reply holding CanVerBean items with a count. The count is stored as given and is not checked
 * against the list size.
 */
package com.fentavan.http.bean;

import java.util.List;

public class CanListResponseBean extends BaseResponseBean {
    private int count;
    private List<CanVerBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CanVerBean> getList() {
        return list;
    }

    public void setList(List<CanVerBean> list) {
        this.list = list;
    }
}
