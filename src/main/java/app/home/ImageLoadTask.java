/*
 * Background image loader whose constructor fixes one of three modes. Modes 0 and 1 download an
 * operator's icon, then put a new item with the same id, name and icon plus the bitmap back into
 * the host activity's list. Mode 2 downloads an arbitrary URL into a fragment's ImageView.
 * doInBackground chooses the URL by mode, and onPostExecute passes the result to showBitmap on the
 * UI thread. The payload field links the two steps: it holds the ImageView from construction in
 * mode 2, or the operator set during the download in modes 0 and 1.
 */
package app.home;

import app.core.ApiUrls;
import app.core.OperatorItem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.Service;
import com.fennotro.ui.HomeFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public final class ImageLoadTask extends AsyncTask<Object, Void, Object>
{
	public final Object host;
	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask makes the writes in
	 * doInBackground visible to onPostExecute.
	 */
	public Object payload;

	public int mode;

	public ImageLoadTask(final AppCompatActivity host, final int mode)
	{
		super();
		this.mode = mode;
		this.host = host;
	}

	public ImageLoadTask(final MobilePrepaid host)
	{
		this(host, 0);
	}

	public ImageLoadTask(final Service host)
	{
		this(host, 1);
	}

	public ImageLoadTask(HomeFragment host, ImageView imageView)
	{
		super();
		mode = 2;
		this.host = host;
		payload = imageView;
	}

	/**
	 * Returns null when the icon is empty or when the download or decode fails, and reads only the
	 * first argument. Example: the icon "a.png" is fetched from ApiUrls.imageBaseUrl + "a.png".
	 */
	public final Bitmap downloadBitmap(final OperatorItem... params)
	{
		Bitmap bitmap = null;
		switch (mode)
		{
			case 0:
				payload = params[0];
				if (!((OperatorItem) payload).icon.equals(""))
				{
					final String imageUrl = ApiUrls.imageBaseUrl + ((OperatorItem) payload).icon;

					try
					{
						final URL url = new URL(imageUrl);
						// try-with-resources closes the stream even if decoding throws.
						try (InputStream in = FirebasePerfUrlConnection.openStream(url))
						{
							bitmap = BitmapFactory.decodeStream(in);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			default:
				payload = params[0];
				if (!((OperatorItem) payload).icon.equals(""))
				{
					final String imageUrl = ApiUrls.imageBaseUrl + ((OperatorItem) payload).icon;

					try
					{
						final URL url = new URL(imageUrl);
						try (InputStream in = FirebasePerfUrlConnection.openStream(url))
						{
							bitmap = BitmapFactory.decodeStream(in);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				break;
		}
		return bitmap;
	}

	public final void showBitmap(final Bitmap bitmap)
	{
		OperatorItem operatorItem;
		int position = -1;
		switch (mode)
		{
			case 0:
				super.onPostExecute(bitmap);
				operatorItem = (OperatorItem) payload;
				// A new item replaces the old one instead of changing it in place; it is matched
				// by id, and only the first matching entry is replaced.
				operatorItem = new OperatorItem(operatorItem.id, operatorItem.name, operatorItem.icon, bitmap);
				for (int i = 0; i < ((ArrayList<OperatorItem>) ((MobilePrepaid)host).operatorList).size(); i++)
				{
					if (((ArrayList<OperatorItem>) ((MobilePrepaid)host).operatorList).get(i).id.equals(operatorItem.id))
					{
						position = i;
						break;
					}
				}
				((ArrayList<OperatorItem>) ((MobilePrepaid)host).operatorList).set(position, operatorItem);
				break;
			case 1:
				super.onPostExecute(bitmap);
				operatorItem = (OperatorItem) payload;
				operatorItem = new OperatorItem(operatorItem.id, operatorItem.name, operatorItem.icon, bitmap);
				for (int i = 0; i < ((ArrayList<OperatorItem>) ((Service) host).operators).size(); i++)
				{
					if (((ArrayList<OperatorItem>) ((Service) host).operators).get(i).id.equals(operatorItem.id))
					{
						position = i;
						break;
					}
				}
				((ArrayList<OperatorItem>) ((Service) host).operators).set(position, operatorItem);
				break;
			default:
				super.onPostExecute(bitmap);

				// The ImageView is changed only while the fragment's hostContext is set, so a
				// result that arrives without it is dropped.
				if(((HomeFragment) host).hostContext!=null)
				{
					((ImageView)payload).setImageBitmap(bitmap);
				}
				break;
		}
	}

	@Override
	public final Object doInBackground(final Object... params)
	{
		switch (mode)
		{
			case 0:
				return downloadBitmap((OperatorItem[]) params);
			case 1:
				return downloadBitmap((OperatorItem[]) params);
			default:
				// Mode 2 expects its execute arguments as a String array whose first entry is the
				// full image URL.
				final String imageUrl = ((String[]) params)[0];
				Bitmap bitmap;
				try
				{
					final URL url = new URL(imageUrl);
					try (InputStream in = FirebasePerfUrlConnection.openStream(url))
					{
						bitmap = BitmapFactory.decodeStream(in);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					bitmap = null;
				}
				return bitmap;
		}
	}

	@Override
	public final void onPostExecute(Object object)
	{
		switch (mode)
		{
			case 0:
				showBitmap((Bitmap) object);
				break;
			case 1:
				showBitmap((Bitmap) object);
				break;
			default:
				showBitmap((Bitmap) object);
				break;
		}

	}
}
