/*
 * Live search filter shared by several picker activities; mode chooses which activity's list is
 * filtered and which method shows the matches. On each text change it walks the whole list and
 * collects the items whose text contains the query, ignoring case. It then hands that new list to
 * the activity's show method. This code only reads the activity's list, so an empty query shows
 * the full list again.
 */
package app.home;

import app.core.Circle;
import app.core.DthBoxPackage;
import app.core.OperatorItem;
import app.core.State;

import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;

import java.util.ArrayList;

public final class SearchQueryListener implements SearchView.OnQueryTextListener
{
	public final AppCompatActivity activity;
	/**
	 * Selects the cast: 0 SelectBillingUnit, 1 SelectCircle, 2 SelectDTHBoxPackage, 3
	 * SelectOperator, 4 SelectSetTopBox, 5 SelectState, and any other value SelectVIPNumber.
	 */
	public final int mode;

	public SearchQueryListener(AppCompatActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextChange(final String newText)
	{
		// Index for the one loop run by whichever case is taken.
		int counter = 0;
		switch (mode)
		{
			case 1:
				// Example: the query "Del" matches a circle named "New Delhi" because both are
				// lowercased, to "del" and "new delhi".
				if (newText.length() > 0)
				{
					Circle circle;
					ArrayList<Circle> tempList = new ArrayList<>();
					while (counter < ((SelectCircle) activity).circles.size())
					{
						circle = (Circle) ((SelectCircle) activity).circles.get(counter);
						if (circle.name.toLowerCase().contains(newText.toLowerCase()))
						{
							tempList.add(circle);
						}
						counter++;
					}
					((SelectCircle) activity).showList(tempList);
				} else
				{
					((SelectCircle) activity).showList(((SelectCircle) activity).circles);
				}
				break;
			case 2:
				if (newText.length() > 0)
				{
					DthBoxPackage dthBoxPackage;
					ArrayList<DthBoxPackage> tempList = new ArrayList<>();
					while (counter < ((SelectDTHBoxPackage) activity).packages.size())
					{
						dthBoxPackage = (DthBoxPackage) ((SelectDTHBoxPackage) activity).packages.get(counter);
						if (dthBoxPackage.name.toLowerCase().contains(newText.toLowerCase()))
						{
							tempList.add(dthBoxPackage);
						}
						counter++;
					}
					((SelectDTHBoxPackage) activity).showList(tempList);
				} else
				{
					((SelectDTHBoxPackage) activity).showList(((SelectDTHBoxPackage) activity).packages);
				}
				break;
			case 0:
				if (newText.length() > 0)
				{
					BillingUnit billingUnit;
					ArrayList<BillingUnit> tempList = new ArrayList<>();
					while (counter < ((SelectBillingUnit) activity).billingUnits.size())
					{
						billingUnit = (BillingUnit) ((SelectBillingUnit) activity).billingUnits.get(counter);
						// Billing units also match on their code, so a query can hit either the
						// name or the code.
						if (billingUnit.name.toLowerCase().contains(newText.toLowerCase()) || billingUnit.code.toLowerCase().contains(newText.toLowerCase()))
						{
							tempList.add(billingUnit);
						}
						counter++;
					}
					((SelectBillingUnit) activity).showList(tempList);
				} else
				{
					((SelectBillingUnit) activity).showList(((SelectBillingUnit) activity).billingUnits);
				}
				break;
			case 3:
				if (newText.length() > 0)
				{
					// Operators and VIP numbers are shown through showOperators and showNumbers
					// rather than showList.
					OperatorItem operatorItem;
					ArrayList<OperatorItem> tempList = new ArrayList<>();
					while (counter < ((SelectOperator) activity).operators.size())
					{
						operatorItem = (OperatorItem) ((SelectOperator) activity).operators.get(counter);
						if (operatorItem.name.toLowerCase().contains(newText.toLowerCase()))
						{
							tempList.add(operatorItem);
						}
						counter++;
					}
					((SelectOperator) activity).showOperators(tempList);
				} else
				{
					((SelectOperator) activity).showOperators(((SelectOperator) activity).operators);
				}
				break;
			case 4:
				if (newText.length() > 0)
				{
					SetTopBox setTopBox;
					ArrayList<SetTopBox> tempList = new ArrayList<>();
					while (counter < ((SelectSetTopBox) activity).setTopBoxes.size())
					{
						setTopBox = (SetTopBox) ((SelectSetTopBox) activity).setTopBoxes.get(counter);
						if (setTopBox.name.toLowerCase().contains(newText.toLowerCase()))
						{
							tempList.add(setTopBox);
						}
						counter++;
					}
					((SelectSetTopBox) activity).showList(tempList);
				} else
				{
					((SelectSetTopBox) activity).showList(((SelectSetTopBox) activity).setTopBoxes);
				}
				break;
			case 5:
				if (newText.length() > 0)
				{
					State state;
					ArrayList<State> tempList = new ArrayList<>();
					while (counter < ((SelectState) activity).states.size())
					{
						state = (State) ((SelectState) activity).states.get(counter);
						if (state.name.toLowerCase().contains(newText.toLowerCase()))
						{
							tempList.add(state);
						}
						counter++;
					}
					((SelectState) activity).showList(tempList);
				} else
				{
					((SelectState) activity).showList(((SelectState) activity).states);
				}
				break;
			default:
				if (newText.length() > 0)
				{
					PlanDetailItem planDetails;
					ArrayList<PlanDetailItem> tempList = new ArrayList<>();
					while (counter < ((SelectVIPNumber) activity).numbers.size())
					{
						planDetails = (PlanDetailItem) ((SelectVIPNumber) activity).numbers.get(counter);
						// Only the query is lowercased here and the number is compared as stored,
						// so the digit query "98" matches "9876543210".
						if (planDetails.number.contains(newText.toLowerCase()))
						{
							tempList.add(planDetails);
						}
						counter++;
					}
					((SelectVIPNumber) activity).showNumbers(tempList);
				} else
				{
					((SelectVIPNumber) activity).showNumbers(((SelectVIPNumber) activity).numbers);
				}
				break;

		}

		// Returning false leaves SearchView to run its default handling for text changes.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(final String query)
	{
		// Submit is not handled here; returning false lets SearchView carry out its default submit
		// action.
		return false;
	}
}
