/*
 * Lists goods in LectureAllItemView rows. The prefix given at construction goes into every row's
 * constructor, and each bind passes the goods item at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.truman.data.Goods;
import com.vallenix.truman.ui.adapter.LectureAllItemView;

public class GoodsListAdapter extends ViewListAdapter<Goods> {

    private String prefix;
    public GoodsListAdapter(Context context,String prefix) {
        super(context);
        this.prefix = prefix;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Ignores the inflater and convertView; each call builds a new row carrying the adapter's
        // prefix.
        return new LectureAllItemView(context, prefix);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        LectureAllItemView villageLectureAllItemView = (LectureAllItemView) itemView;
        Goods goods = getItem(position);
        villageLectureAllItemView.bindGoods(goods);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.in_village_lecture_all_item;
    }
}
