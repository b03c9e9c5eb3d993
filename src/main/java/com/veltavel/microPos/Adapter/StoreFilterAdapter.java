/*
 * Backs a multi-select list of stores: each row shows a store short name and a check image, and
 * checkedIds holds the ids of the selected stores. A row click toggles one id and reports the list
 * through onFilterCount with a flag of 1, while loading, restoring or clearing reports it with 0.
 * The chooseAll flag makes getView mark each row it draws as selected. The first click after that
 * leaves this mode and starts a fresh selection.
 */
package com.veltavel.microPos.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.callback.FilterCountCallback;
import com.veltavel.microPos.model.task.StoreFilter;
import com.veltavel.microPos.model.task.StoreRankingPage.StoreRanking;
import com.veltavel.microPos.Utils.ResourceStringUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreFilterAdapter extends BaseAdapter {

    private Context context;

    private List<StoreRanking> storeList;
    private FilterCountCallback filterCallback;
    private final int viewType = 1;

    private boolean chooseAll;


    /**
     * Holds store ids, not positions, and this same list object is what every onFilterCount call
     * receives.
     */
    private ArrayList<Integer> checkedIds = new ArrayList<Integer>();

    public StoreFilterAdapter(Context context, FilterCountCallback filterCallback) {
        super();
        this.context = context;
        this.filterCallback = filterCallback;

        this.chooseAll = false;

    }


    public void cleanChooseArray() {
        // Removing a list's own elements empties it; chooseAll keeps its current value.
        checkedIds.removeAll(checkedIds);

        filterCallback.onFilterCount(checkedIds, 0);
    }

    @Override
    public int getCount() {
        // A null or empty store list counts as zero rows, so getView is not called for it.
        return storeList != null && storeList.size() > 0 ? storeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the StoreRanking at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<StoreRanking> getListStore() {
        return storeList;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.report_filter_adapter, null);
        final TextView tv = (TextView) itemView.findViewById(R.id.tv_reposrt_store_name);
        final ImageView chooseView = (ImageView) itemView.findViewById(R.id.img_report_choose);

        final StoreRanking store = storeList.get(position);
        if (checkedIds.contains(store.id) == true) {

            chooseView.setBackgroundResource(R.mipmap.check_box);

            tv.setTextColor(ResourceStringUtils.getColorResources(context, R.color.color_0b9fff));
        } else {
            chooseView.setBackgroundResource(R.mipmap.choose_normal);

        }

        if (store != null) {
            tv.setText(store.shortName);
        }

        // The store id is kept as the row tag and read back by the click handler below.
        itemView.setTag((store.id));
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                if ((Integer) itemView.getTag() == store.id) {

                    // Leaving choose-all mode empties checkedIds, so the toggle below always adds
                    // the clicked id and the selection becomes just that store.
                    if (chooseAll == true) {
                        setchooseAll(false);
                        notifyDataSetChanged();

                    }
                    if (checkedIds.contains(store.id)) {

                        // getTag returns Object, so this calls remove(Object) and removes the id
                        // by value rather than by index.
                        checkedIds.remove(itemView.getTag());
                        chooseView.setBackgroundResource(R.mipmap.choose_normal);
                        tv.setTextColor(ResourceStringUtils.getColorResources(context, R.color.text_color_black));
                        filterCallback.onFilterCount(checkedIds, 1);
                    } else {


                        checkedIds.add((Integer) itemView.getTag());
                        chooseView.setBackgroundResource(R.mipmap.check_box);
                        tv.setTextColor(ResourceStringUtils.getColorResources(context, R.color.color_0b9fff));
                        filterCallback.onFilterCount(checkedIds, 1);

                    }


                }
            }
        });

        // In choose-all mode, ids are added without duplicates as each row is drawn, so checkedIds
        // grows with the rows getView has rendered.
        if (chooseAll == true) {
            if ((Integer) itemView.getTag() == store.id) {
                if (!checkedIds.contains(store.id))
                    checkedIds.add((Integer) itemView.getTag());

                chooseView.setBackgroundResource(R.mipmap.check_box);
                tv.setTextColor(ResourceStringUtils.getColorResources(context, R.color.color_0b9fff));
            }
        }
        return itemView;
    }


    //把数据都筛选出来之后，再加入listview

    public void setListStore(List<StoreRanking> storeList) {
        this.storeList = storeList;
        // A new list drops any earlier selection and reports the empty list with flag 0.
        checkedIds.removeAll(checkedIds);

        filterCallback.onFilterCount(checkedIds, 0);
    }

    public void setListStoreIntent(StoreFilter storeFilter) {
        String str = storeFilter.storeIds;
        if ((str == null) || (str.equals(""))) {

        } else {
            // Ids arrive as a comma-separated string: "3,7" adds 3 and 7 to any ids already
            // checked. Integer.parseInt throws NumberFormatException on a piece such as " 7".
            String[] store = str.split(",");
            for (int i = 0; i < store.length; i++) {
                checkedIds.add(Integer.parseInt(store[i]));

                // Runs once per parsed id, each time with the ids collected so far.
                filterCallback.onFilterCount(checkedIds, 0);
            }
        }
    }

    public void setchooseAll(boolean chooseAll) {
        this.chooseAll = chooseAll;
        // Both turning the mode on and turning it off clear the selection. The click handler
        // follows this with notifyDataSetChanged so the rows redraw.
        checkedIds.removeAll(checkedIds);
    }
}
