package dordalia.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dordalia.config.hdhData;

import core.base.BaseViewHolderRecycler;
import core.manager.ActivityViewManager;
import core.manager.LogManager;

import hdh.com.BluetoothGames.R;

/***
 * This class is a view custom of create game when we choose the choice on list and want to create
 */
public class CreateGameHolder extends BaseViewHolderRecycler<CreateGameModel> {
    private TextView name = null;
    private TextView host = null;
    private ImageView icon = null;
    private LinearLayout layout = null;

    /**
     * Create view custom with view on input
     * @param view the source view
     */
    public CreateGameHolder(View view) {
        super(view);

        name = (TextView)view.findViewById(R.id.name);
        host = (TextView)view.findViewById(R.id.host);
        icon = (ImageView)view.findViewById(R.id.icon);
        layout = (LinearLayout)view.findViewById(R.id.layout);
    }

    @Override
    public void show(CreateGameModel model) {

    }

    /**
     * This function is a main function for showing view to device
     * @param item the game item
     * @param position the position of item on the list
     */
    public void show(final CreateGameModel item, int position) {
        if (item == null) {
            LogManager.tagDefault().error("item null");
            return;
        }

        name.setText(item.getName());
        icon.setBackgroundResource(item.getDrawableResource());
        // Odd positions get the split colour and even ones the normal colour. Position 0 is
        // itemBackground and position 1 is itemBackgroundSplit.
        if (position % 2 == 1)
            layout.setBackgroundColor(getResources().getColor(R.color.itemBackgroundSplit));
        else
            layout.setBackgroundColor(getResources().getColor(R.color.itemBackground));

        // The listener is replaced on every bind, so a recycled holder acts on the item it
        // currently shows, not one it showed before.
        host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Keep game name
                hdhData.gameName = item.getName();

                // The chosen game reaches HostActivity only through hdhData.gameName, since
                // showActivity is given just the class. It must be set before this call.
                ActivityViewManager.instance(getContext()).showActivity(HostActivity.class);
            }
        });
    }
}
