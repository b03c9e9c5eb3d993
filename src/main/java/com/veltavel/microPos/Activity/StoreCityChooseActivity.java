/*
 * Lets the user pick an area by drilling down a province, city and area list, then returns the
 * area code and a dash-joined path to the caller. The province tree is read from the city.json
 * asset and parsed on a worker thread, which passes the list to the main-thread handler for
 * display. One adapter holds whichever level is shown, and its type decides what a tap means. A
 * side letter bar scrolls to the first entry under the touched letter.
 */
package com.veltavel.microPos.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.CitySelectAdapter;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Widget.MyLetterSortView;
import com.veltavel.microPos.model2.AreaTree;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StoreCityChooseActivity extends BaseActivity
{
    Context context = StoreCityChooseActivity.this;

    ListView listView; // 地区列表

    private MyLetterSortView letterSortView; // 字母列表

    private TextView midLetterView; // 中间显示字母

    /**
     * Level codes stored in the adapter: 1 province, 2 city, 3 area.
     */
    int provinceType = 1;

    int cityType = 2;

    int areaType = 3;

    List<AreaTree.Province> provinceList;

    List<AreaTree.Province.City> cityList;

    List<AreaTree.Province.City.Area> areaList;

    /**
     * Grows with each tap: a province name, then "-" and a city, then "-" and an area, giving a
     * path such as Province-City-Area.
     */
    StringBuilder selectedPath; // 选中的地区路径

    CitySelectAdapter cityAdapter; // 所有列表适配器

    /**
     * Created in loadCityData and shut down in onDestroy.
     */
    private ExecutorService executor;

    @Override
    protected void initViews()
    {
        setContentView(R.layout.citychoose_activity_main);
    }

    @Override
    protected void initData()
    {
        initToolBars();

        listView = (ListView) findViewById(R.id.list);

        letterSortView = (MyLetterSortView) findViewById(R.id.right_letter);

        midLetterView = (TextView) findViewById(R.id.tv_mid_letter);
        letterSortView.setTextView(midLetterView);
    }

    @Override
    protected void initListeners()
    {

        cityAdapter = new CitySelectAdapter(this);
        listView.setAdapter(cityAdapter);

        loadCityData();

        initLetterListeners();
    }

    @Override
    protected void initLogic()
    {
        // 省份或者小的地区列表的点击：省 -> 市 -> 区，选到区时返回结果
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedPath == null)
            {
                selectedPath = new StringBuilder();
            }
            int currentType = cityAdapter.getCityType();
            if (currentType == provinceType)
            {
                // provinceList stays null until the parse finishes, so taps made before that are
                // ignored.
                if (provinceList != null)
                {
                    cityAdapter.setCityType(cityType);
                    cityList = provinceList.get(position).cityList;
                    cityAdapter.updateListViewCity(cityList);
                    // Scrolls back to the top, since the list now holds the next level.
                    listView.setSelection(0);
                    selectedPath = selectedPath.append(provinceList.get(position).province_name);
                }
            } else if (currentType == cityType)
            {
                if (cityList != null)
                {
                    cityAdapter.setCityType(areaType);
                    areaList = cityList.get(position).areaList;
                    cityAdapter.updateListViewArea(areaList);
                    listView.setSelection(0);
                    selectedPath = selectedPath.append("-").append(cityList.get(position).city_name);
                }
            } else if (currentType == areaType)
            {
                selectedPath = selectedPath.append("-").append(areaList.get(position).area_name);
                if (areaList != null)
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("code", areaList.get(position).area_code);
                    bundle.putString("data", selectedPath.toString());
                    intent.putExtras(bundle);
                    // -1 is Activity.RESULT_OK. The extras carry the area code under "code" and
                    // the path under "data".
                    setResult(-1, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 加载树形城市数据
     */
    private void loadCityData()
    {
        executor = Executors.newCachedThreadPool();
        executor.execute(() -> {
            String json = ResourceStringUtils.readAssets(context, "city.json");
            // Assigned on the worker thread; the message is sent only after the assignment, so the
            // handler sees the parsed list.
            provinceList = gson.fromJson(json,
                    new TypeToken<List<AreaTree.Province>>() {}.getType());
            handler.sendEmptyMessage(0);
        });
    }

    public void initToolBars()
    {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(
                context, R.string.city_title));
        showMenuItemWithIcon(toolbar.getMenu(),
                R.id.action_notification, R.mipmap.bg_white);

    }

    protected void initLetterListeners()
    {
        // 地区名字母监听器：跳到该字母开头的第一项
        letterSortView
                .setOnTouchingLetterChangedListener(letter -> {
                    // -1 means no entry starts with that letter, and the list is left where it is.
                    int position = cityAdapter.getPositionForSection(letter.charAt(0));
                    if (position != -1)
                    {
                        listView.setSelection(position);
                    }
                });
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main thread's looper and may update the adapter and list.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 0 from loadCityData: shows the provinces as the first level.
                case 0x0000:
                    cityAdapter.setCityType(provinceType);
                    cityAdapter.updateListViewProvince(provinceList);
                    break;

                default:
                    break;
            }
        }
    };



    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (executor != null)
        {
            // shutdown accepts no new tasks but lets a parse that is already running finish.
            executor.shutdown();
        }
    }

}
