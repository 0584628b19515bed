package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A downloaded paper PDF as kept in the PDF cache. type is the paper kind ("exercise",
 * "single_exercise", "jam", "zhenti"), pdfType the cache tab ("type_paper", "type_solution");
 * finished marks the PDF with the solutions. size is filled from the file, checked by the list.
 */
public class PaperPdf extends BaseData implements Serializable {
    private long id;
    private String name;
    private String type;
    private String pdfType;
    private boolean finished;
    private long version;
    private long downloadTime;
    private transient long size;
    private transient boolean checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPdfType() {
        return pdfType;
    }

    public void setPdfType(String pdfType) {
        this.pdfType = pdfType;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
