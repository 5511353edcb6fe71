/*
 * Lists apps as a grid of icon and name cells, taking the name and icon URL for each position from
 * two parallel arrays. Picasso fills each icon, and a holder stored in each view's tag spares
 * recycled cells the lookups.
 */
package com.soltania.lenovo.livegif;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltania.lenovo.SliderTypes.Album;
import com.squareup.picasso.Picasso;

import java.util.List;

class Topappsadaptor extends BaseAdapter {
    private final String[] strappname;
    private final String[] strappimage;
    ImageView imageViewAndroid;
    private List<Album> albumList;

    private Context mContext;

    /**
     * Icons load from appimage at the same index as the name, so appimage must be at least as long
     * as appname.
     */
    public Topappsadaptor(Context context, String[] appname, String [] appurl, String [] appimage ) {
        mContext = context;
        this.strappname = appname;
        this.strappimage = appimage;

    }

    @Override
    public int getCount() {
        // The count follows the names: with three names and two icons, binding position 2 throws
        // ArrayIndexOutOfBoundsException.
        return strappname.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final GridHolder holder;

        // The holder is created only on first inflation; a recycled view reuses the one in its
        // tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.topapps, parent, false);
            holder = new GridHolder();

            holder.gridimage = convertView.findViewById(R.id.thumbnail);
            holder.txtgrid = convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }


        // noFade shows the icon without Picasso's fade-in, so a recycled cell does not visibly
        // fade its new image in.
        Picasso.with(mContext)
                .load(strappimage[position])
                .noFade()
                .into(holder.gridimage);

        holder.txtgrid.setText(strappname[position]);

        return convertView;
    }


    /**
     * Holds the icon and title views of one cell.
     */
    public class GridHolder {
        TextView txtgrid;
        ImageView gridimage;

    }






}
