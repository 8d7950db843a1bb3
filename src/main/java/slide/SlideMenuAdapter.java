/*
 * Supplies the rows of the slide menu list from a SlideMenu_ModelList. getView reuses a recycled
 * row view when given one and otherwise inflates slide_menu_item. binding attaches a
 * SlideMenu_ViewHolder to the view as its tag, so the child views are looked up once per row view.
 * Rows flagged with a divider are drawn as bold section titles, with the icon hidden and the
 * divider shown.
 */
package slide;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.base.BaseAdapterList;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

public class SlideMenuAdapter extends BaseAdapterList<SlideMenu_ModelList> {
    ////////////////////////////////////////////////////////////////////////////////////////////// superclass
    protected SlideMenuAdapter(SlideMenu_ModelList modelList) {
        super(modelList);
    }

    @Override
    protected BaseFilter getBaseFilter() {
        // No filter is provided, so the list is not filtered.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.slide_menu_item, parent, false);
        }

        SlideMenuModel modelView = (SlideMenuModel) getItem(position);
        // A null item is logged and the row is returned unbound, still showing whatever a recycled
        // view held.
        if (modelView == null) {
            LogManager.tagDefault().error("item null");
        } else {
            binding(view, modelView);
        }

        return view;
    }

    private void binding(View view, SlideMenuModel modelView) {
        SlideMenu_ViewHolder holder = (SlideMenu_ViewHolder) view.getTag();
        if (holder == null) {
            holder = new SlideMenu_ViewHolder();
            view.setTag(holder);
            // init id
            holder.icon = (ImageView) view.findViewById(android.support.coreui.R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.divider = view.findViewById(R.id.divider);
        }
        // set data for view
        holder.name.setText(modelView.getNameResourceId());
        holder.icon.setImageResource(modelView.getLeftResourceId());
        // Both branches set all three properties because a recycled view may still carry the other
        // style.
        if (modelView.getHasDivider()) {
            holder.name.setTypeface(Typeface.DEFAULT_BOLD);
            holder.icon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTypeface(Typeface.DEFAULT);
            holder.icon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        }
    }
}
