/*
 * Handles a choice from the popup menu of a select-type service parameter. The parameter's data is
 * parsed as a JSON array of objects with "name" and "value". The handler finds the entry whose
 * value equals the chosen menu title. It writes that entry's name into the row's tvParameterID and
 * its value into the EditText held in extra. Every path returns false.
 */
package app.home;

import app.core.MenuClickListener;
import app.core.ServiceParameter;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.home.Service;
import com.skyonlinerechargeservices.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OperatorMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The holder's target is the Service screen, payload is the ServiceParameter and extra is the
     * EditText that receives the value.
     */
    public final MenuClickListener serviceHolder;

    public OperatorMenuItemListener(MenuClickListener menuClickListener) {
        this.serviceHolder = menuClickListener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MenuClickListener menuClickListener = this.serviceHolder;
        try {
            // The id goes under the select field's own row, not the first row of the form
            Service service = (Service) menuClickListener.target;
            // The children of parametersLayout must be in the same order as
            // serviceDetails.parameters. For example, the parameter at list index 2 uses child 2.
            TextView textView = service.parametersLayout.getChildAt(service.serviceDetails.parameters.indexOf(menuClickListener.payload)).findViewById(R.id.tvParameterID);
            String title = menuItem.getTitle().toString();
            JSONArray jSONArray = new JSONArray();
            try {
                // If data is not valid JSON, the array stays empty, the loop below never runs, and
                // neither field changes.
                jSONArray = new JSONArray(((ServiceParameter) menuClickListener.payload).data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Find the option whose value matches the chosen menu title
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (title.equals(jSONObject.getString("value"))) {
                    // The visible label gets the option's name, while the input gets its value;
                    // the first match wins.
                    textView.setText(jSONObject.getString("name"));
                    ((EditText) menuClickListener.extra).setText(jSONObject.getString("value"));
                    return false;
                }
            }
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
