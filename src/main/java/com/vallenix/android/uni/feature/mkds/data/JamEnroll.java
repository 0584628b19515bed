/*
 * Wraps a jam description with a list of JamEnrollMeta entries. The list is stored in metaVOs but
 * read and written through getMetas and setMetas.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class JamEnroll extends BaseData {
    private String jamDesc;
    private List<JamEnrollMeta> metaVOs;

    public String getJamDesc() {
        return jamDesc;
    }

    public void setJamDesc(String jamDesc) {
        this.jamDesc = jamDesc;
    }

    public List<JamEnrollMeta> getMetas() {
        return metaVOs;
    }

    public void setMetas(List<JamEnrollMeta> metas) {
        this.metaVOs = metas;
    }
}
