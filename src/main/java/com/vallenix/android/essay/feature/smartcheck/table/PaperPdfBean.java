package com.vallenix.android.essay.feature.smartcheck.table;

import com.vallenix.android.uni.storage.table.KvBean;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The paper PDF cache: one row per downloaded PDF, keyed by its cache path, the PaperPdf as JSON.
 */
@DatabaseTable(tableName = "paper_pdf")
public class PaperPdfBean extends KvBean {
}
