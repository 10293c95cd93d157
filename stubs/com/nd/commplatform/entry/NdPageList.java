package com.nd.commplatform.entry;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the 91 platform SDK: one page of a list. */
public class NdPageList<T> {
    private final List<T> mList;

    public NdPageList(List<T> list) {
        mList = new ArrayList<T>(list);
    }

    public List<T> getList() {
        return mList;
    }
}
