/*
 * Supplies ListView rows that describe installed apps, one row per entry in the list passed to the
 * constructor. getView reuses recycled rows through a ViewHolder stored in the view's tag, so
 * findViewById runs only when a row is first inflated. The adapter keeps the list by reference, so
 * Item_Show_InstalledApp_Activity can index the same list when a row is clicked.
 */
package com.gallavik.freebarcodegenerator.Activity_Create_Code.Fragment_Acitvity.Data_APK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.freebarcodegenerator.R;

import appinfo.InstalledAppInfo;

import java.util.List;

public class InstalledAppAdapter extends BaseAdapter {

    private Context context;
    private int layoutResId;
    private List<InstalledAppInfo> apps;

    InstalledAppAdapter(Context context, int layoutResId, List<InstalledAppInfo> apps) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.apps = apps;

    }

    @Override
    public int getCount() {
        // The row count follows the list directly; changes to the list show only after the
        // ListView is told to refresh.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is built once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.AppName);
            holder.versionText = convertView.findViewById(R.id.Version);
            holder.installedText = convertView.findViewById(R.id.Installed);
            holder.iconView = convertView.findViewById(R.id.IconApp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each line is a localized label, then a space, then the value, for example the
        // R.string.version_app text followed by the version name.
        holder.nameText.setText(context.getString(R.string.name_app) + " " + apps.get(position).getName());
        holder.versionText.setText(context.getString(R.string.version_app) + " " + apps.get(position).getVersion());
        holder.installedText.setText(context.getString(R.string.install_app) + " " + apps.get(position).getInstalledDate());
        holder.iconView.setImageDrawable(apps.get(position).getIcon());
        return convertView;
    }

    /**
     * Caches the four child views of a row, so rebinding a recycled row skips the lookups.
     */
    private class ViewHolder {
        TextView nameText;
        TextView versionText;
        TextView installedText;
        ImageView iconView;
    }
}
