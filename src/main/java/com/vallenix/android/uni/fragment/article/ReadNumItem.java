/*
 * Visitor count for one article id, parsed from the response that loadReadNums requests.
 */
package com.vallenix.android.uni.fragment.article;

import com.vallenix.android.common.data.BaseData;

class ReadNumItem extends BaseData {
    public String articleId;
    public int visitorNum;
}
