/*
 * Builds one pager page: a list of barcode format names, each with an image, picked by the type
 * stored in the fragment's arguments. newInstance stores the type; onCreateView reads it back,
 * fills a FormatEntry list with ten 1D entries for type 1 or seven 2D entries for type 2, and
 * hands the list to a FormatAdapter. It then sets the list's divider height and top padding by API
 * level.
 */
package app.support;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.format.FormatAdapter;
import app.format.FormatEntry;
import app.layout.AppUtils;

import com.gallavik.freebarcodegenerator.R;

import java.util.ArrayList;

public class SupportFormatFragment extends Fragment {

    // 1 lists the 1D formats, 2 the 2D formats
    private int type;

    /**
     * The type set here decides which entries the list is built from. It is kept in the arguments,
     * so a page that the system re-creates keeps it.
     */
    public static SupportFormatFragment newInstance(int type) {
        SupportFormatFragment supportFormatFragment = new SupportFormatFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        supportFormatFragment.setArguments(arguments);
        return supportFormatFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_support_code, container, false);
        // requireArguments throws when no arguments were set, so the page must be made through
        // newInstance; a bundle without the key yields 0.
        type = requireArguments().getInt("type");

        ListView listView = (ListView) view.findViewById(R.id.list_format);

        ArrayList<FormatEntry> formatEntries = new ArrayList<>();

        // Any type other than 1 or 2, such as 0, leaves the list empty.
        if (type == 1) {
            formatEntries.add(new FormatEntry("UPC-A", R.drawable.upc_a));
            formatEntries.add(new FormatEntry("UPC-E", R.drawable.upc_e));
            formatEntries.add(new FormatEntry("EAN-8", R.drawable.uan_8));
            formatEntries.add(new FormatEntry("EAN-13", R.drawable.uan_13));
            formatEntries.add(new FormatEntry("ISBN", R.drawable.isbn_code));
            formatEntries.add(new FormatEntry("Code 39", R.drawable.code_39));
            formatEntries.add(new FormatEntry("Code 93", R.drawable.code_93));
            formatEntries.add(new FormatEntry("Code 128", R.drawable.code_128));
            formatEntries.add(new FormatEntry("Codabar", R.drawable.codabar));
            formatEntries.add(new FormatEntry("ITF", R.drawable.itf));
        } else if (type == 2) {
            formatEntries.add(new FormatEntry("QR Code", R.drawable.qr_code));
            formatEntries.add(new FormatEntry("Data Matrix", R.drawable.datamatrix));
            formatEntries.add(new FormatEntry("Aztec", R.drawable.aztec));
            formatEntries.add(new FormatEntry("PDF 417", R.drawable.pdf417));
            formatEntries.add(new FormatEntry("MaxiCode", R.drawable.maxi_code));
            formatEntries.add(new FormatEntry("RSS-14", R.drawable.rss_14));
            formatEntries.add(new FormatEntry("RSS-Expanded", R.drawable.rss_14_expanded));
        }

        FormatAdapter formatAdapter = new FormatAdapter(getActivity(), R.layout.item_listvew_support_code, formatEntries);

        listView.setAdapter(formatAdapter);


        // When getActivity() returns null, the divider and padding from the layout stay as they are.
        if(getActivity()!=null){
            int padding;
            // Below API 21 the list gets a 0.5 dp divider and 2 dp top padding; from API 21 on,
            // both are 5 dp.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
                listView.setDividerHeight(AppUtils.dpToPx(0.5f, getActivity()));
                padding = AppUtils.dpToPx(2f, getActivity());
            } else {
                listView.setDividerHeight(AppUtils.dpToPx(5f, getActivity()));
                padding = AppUtils.dpToPx(5f, getActivity());
            }
            // setPadding replaces all four sides, so any left, right or bottom padding from the
            // layout becomes zero.
            listView.setPadding(0, padding, 0, 0);
        }
        return view;
    }
}
