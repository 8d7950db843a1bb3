/*
 * Binds one JobModel to a row with a name label and a checkbox, and writes checkbox changes
 * straight back into the model's select field.
 */
package example.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.base.BaseViewHolderRecycler;
import core.manager.LogManager;
import core.utility.general.StringUtility;

import hdh.com.BluetoothGames.R;

public class JobHolder extends BaseViewHolderRecycler<JobModel> {

  private TextView name = null;
  private LinearLayout item = null;
  private CheckBox checkBox = null;

  public JobHolder(View view) {
    super(view);
    name = (TextView)view.findViewById(R.id.name);
    item = (LinearLayout)view.findViewById(R.id.item);
    checkBox = (CheckBox)view.findViewById(R.id.checkBox);
  }

  @Override
  public void show(final JobModel model) {
    if(model == null) {
      LogManager.tagDefault().error("item null");
      return;
    }
    // A null or empty name hides the label with GONE, so the label takes no layout space in the
    // row.
    if(StringUtility.nullOrEmpty(model.name)) {
      name.setVisibility(View.GONE);
    } else {
      name.setVisibility(View.VISIBLE);
      name.setText(model.name);
    }
    // The previous row's listener is taken off first, so showing this state does not write it
    // to the job shown before.
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(model.select);
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        model.select = b;
      }
    });
    // Tapping anywhere on the row toggles the checkbox, which fires the listener above and so
    // updates model.select. For example, tapping an unchecked row checks it and sets select to
    // true.
    item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
      }
    });
  }
}
