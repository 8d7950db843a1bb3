/*
 * Lets the user mark jobs for one printer and saves them. The selected job names are joined into
 * the printer's job text, which is stored through PrintProvider before the screen closes.
 */
package example.list;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import core.base.BaseActivity;
import core.base.BaseModel;

import example.general.PrintModel;
import example.general.PrintProvider;

import java.util.Map;

public class SelectJobActivity extends BaseActivity {

  private TextView name = null;
  private RecyclerView view = null;

  private JobModelList list = null;
  private JobAdapterRecycler adapter = null;

  private PrintModel model = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    name.setText(model.name + " " + model.macAddress);
  }

  public void ClickSave(View view) {

    StringBuffer sb = new StringBuffer();
    for(Map.Entry<String, BaseModel> entry : list.getMap().entrySet()) {
      JobModel temp = (JobModel)entry.getValue();
      if(temp != null) {
        if(temp.select) {
          sb.append(temp.name + ", ");
        }
      }
    }
    // Each selected name is followed by ", ", so "A" and "B" give "A, B, " and the trailing
    // separator is cut to give "A, B". No selection leaves an empty string.
    String result = sb.toString();
    if(result.endsWith(", ") && result.length() > 2) {
      model.job = result.substring(0, result.length() - 2);
    } else {
      model.job = result;
    }
    PrintProvider.insertOrUpdate(getApplicationContext(), model);

    finish();
  }
}
