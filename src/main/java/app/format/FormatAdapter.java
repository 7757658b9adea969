/*
 * Supplies list rows for the supported code formats, each showing the format's name and sample
 * picture.
 */
package app.format;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.freebarcodegenerator.R;

import java.util.ArrayList;

/**
 * Rows of supported formats: a sample picture and the format's name.
 */
public class FormatAdapter extends ArrayAdapter<FormatEntry> {
    /**
     * The row layout resource, kept so that rows can be inflated in getView.
     */
    private final int layout;

    public FormatAdapter(Context context, int layout, ArrayList<FormatEntry> entries) {
        super(context, layout, entries);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new row only when it
        // doesn't.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        FormatEntry entry = getItem(position);
        ((TextView) view.findViewById(R.id.format_name)).setText(entry.getName());
        ((ImageView) view.findViewById(R.id.format_image)).setImageResource(entry.getImage());
        return view;
    }
}
