/*
 * Holds one list of episode comments on top of DataInfo's fields; setList and getList wrap the
 * datas field.
 */
package com.vallenix.truman.data;

import com.vallenix.android.business.ke.data.DataInfo;

import java.util.List;

public class EpisodeCommentList extends DataInfo {
    private List<EpisodeComment> datas;

    public void setList(List<EpisodeComment> datas) {
        this.datas = datas;
    }

    public List<EpisodeComment> getList() {
        return datas;
    }
}
