/*
 * Feeds scanned Wi-Fi networks to a list view, one row per ScanResult showing its SSID. getView
 * inflates the row layout only when the list passes no recycled view, and keeps the row's two
 * child views in a ViewHolder stored as the view's tag.
 */
package com.zennora.wifi.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennora.wifi.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * wifi连接
 *
 */
public class InterentAdapter extends BaseAdapter{
    private Context context;
    private List<ScanResult> wifiLists;
    private LayoutInflater inflater;

    public InterentAdapter(Context context, List<ScanResult> wifiLists) {
        this.context = context;
        this.wifiLists = wifiLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, so the list is never blank; getView then hides that
        // row's layout. With 3 scan results there are 3 rows.
        return wifiLists.size() == 0 ? 1 : wifiLists.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_interent, parent, false);
            viewHolder.item_interent_tv_list = (TextView) convertView.findViewById(R.id.item_interent_tv_list);
            viewHolder.item_interent_rl = (AutoRelativeLayout) convertView.findViewById(R.id.item_interent_rl);
            // Storing the holder as the tag lets later recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This pairs with getCount: with no results, position 0 is the padding row, so its layout
        // is set GONE instead of reading an SSID.
        if (wifiLists.size() != 0) {
            viewHolder.item_interent_rl.setVisibility(View.VISIBLE);
            viewHolder.item_interent_tv_list.setText(wifiLists.get(position).SSID);
        } else {
            viewHolder.item_interent_rl.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView item_interent_tv_list;
        private AutoRelativeLayout item_interent_rl;
    }
}
