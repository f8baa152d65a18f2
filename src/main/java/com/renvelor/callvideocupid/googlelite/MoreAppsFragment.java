package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.renvelor.callvideocupid.googlelite.model.AppEntry;

public class MoreAppsFragment extends BaseFragment
{
    AppsAdapter adapter;
    ImageButton backButton;
    ListView appList;
    String[] appNames;
    View.OnClickListener backClickListener = new MoreAppsBackListener(this);

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.f18_moreappsfragment, container, false);
        // 18 is this screen's id in BaseFragment.showScreen.
        SelectionHolder.getInstance().setSelectedIndex(18);
        adapter = new AppsAdapter();

        appList = (ListView)rootView.findViewById(R.id.list_moreapps);
        appList.setAdapter(adapter);
        appNames = getResources().getStringArray(R.array.more_apps_names);
        // Only the names ship with the app, so every row shares one placeholder icon.
        for (String name : appNames)
            adapter.apps.add(new AppEntry(getResources().getDrawable(R.drawable.f18_img_app_icon), name, ""));
        adapter.notifyDataSetChanged();

        backButton = (ImageButton)rootView.findViewById(R.id.btn_moreapps_back);
        backButton.setOnClickListener(backClickListener);

        return rootView;
    }

    /**
     * Adapter over its own apps list, filled with one entry per more_apps_names item.
     */
    public class AppsAdapter extends BaseAdapter
    {
        ArrayList<AppEntry> apps = new ArrayList<AppEntry>();

        //부모 클래스 BaseAdapter로 부터 상속받은 abstract 메소드인 getCount를 오버라이딩
        //앱 리스트의 갯수를 반환하도록 한다.
        public int getCount()
        {
            return apps.size();
        }

        //부모 클래스 BaseAdapter로 부터 상속받은 abstract 메소드인 getItem을 오버라이딩
        //특정 위치에 있는 리스트 아이템을, 해당 리스트 아이템에 대한 모든 정보를 객체로 반환하도록 한다.
        public Object getItem(int position)
        {
            return apps.get(position);
        }

        //부모 클래스 BaseAdapter로 부터 상속받은 abstract 메소드인 getItemId를 오버라이딩
        //특정 위치에 있는 리스트 아이템의 ID를 반환하도록 한다. ID로는 Position을 사용한다.
        public long getItemId(int position)
        {
            // Ids are plain positions, so they are not stable if apps changes order.
            return position;
        }

        //부모 클래스 BaseAdapter로 부터 상속받은 abstract 메소드인 getView를 오버라이딩
        //현재 위치에 있는 리스트 아이템의 뷰를 반환하도록 한다.
        public View getView(int position, View convertView, ViewGroup parent)
        {
            //parent.getContext()를 통해 AdapterView의 Context를 가져오고
            //이 Context의 시스템 서비스에서 LayoutInflater객체를 얻는다.
            Context ctx = parent.getContext();
            // ListView hands back recycled rows, so a layout is inflated only when none is given.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //XML에 미리 정의되어 있던 화면요소들을 실제 코드에서 사용할 수 있도록 객체화 하는게 inflate이다.
                //이렇게 만들어진 convertView는 XML Layout에 있었던 모든 요소들을 포함하고 있으며
                //이 요소들은 이제 findViewById를 통해 접근 가능해진다.
                convertView = inflater.inflate(R.layout.list_apps, parent, false);
            }

            ImageView appImage = (ImageView)convertView.findViewById(R.id.app_image);
            TextView titleText = (TextView)convertView.findViewById(R.id.text_title);
            TextView descText = (TextView)convertView.findViewById(R.id.text_description);

            AppEntry entry = apps.get(position);

            // Icon, title and description are all set on every call, so a recycled row never keeps
            // the previous entry's data.
            appImage.setImageDrawable(entry.getIcon());
            titleText.setText(entry.getTitle());
            descText.setText(entry.getDescription());

            return convertView;
        }

    }
}
