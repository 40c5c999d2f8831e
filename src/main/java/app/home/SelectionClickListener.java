/*
 * Row click handler shared by three operator adapters, with action picking the adapter type: 0 for
 * OperatorAdapter, 1 for SimpleOperatorAdapter, and any other value for OperatorAdapter2. The
 * adapter passed in must match action, or the cast throws.
 */
package app.home;

import android.view.View;
import android.widget.ArrayAdapter;

public final class SelectionClickListener implements View.OnClickListener {
    public final int action;
    public final ArrayAdapter adapter;
    public final int position;

    public SelectionClickListener(ArrayAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        // The position is captured at bind time for the row that owns this listener.
        this.position = position;
    }

    // Marks the clicked row as selected in the adapter that owns it
    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                OperatorAdapter operatorAdapter = (OperatorAdapter) adapter;
                operatorAdapter.selectedPosition = position;
                // notifyDataSetChanged makes the list call getView again, which moves the
                // highlight. Without it, the selection would change while the rows stayed as
                // drawn.
                operatorAdapter.notifyDataSetChanged();
                break;
            case 1:
                SimpleOperatorAdapter simpleOperatorAdapter = (SimpleOperatorAdapter) adapter;
                simpleOperatorAdapter.selectedPosition = position;
                simpleOperatorAdapter.notifyDataSetChanged();
                break;
            default:
                OperatorAdapter2 operatorAdapter2 = (OperatorAdapter2) adapter;
                operatorAdapter2.selectedPosition = position;
                operatorAdapter2.notifyDataSetChanged();
                break;
        }
    }
}
