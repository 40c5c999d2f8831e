package app.list;

import android.view.ViewGroup;

import events.AdapterEventHook;

import java.util.List;

/**
 * Binds one kind of row of a CompositeAdapter: isForItem says whether an item is of its kind,
 * createHolder builds the row and bind fills it. eventHooks (null until one is added) decorate
 * its rows.
 */
public abstract class AdapterCallback {
    public List<AdapterEventHook> eventHooks;

    public abstract void bind(WrongRechargeBaseHolder holder, Object item);

    public abstract WrongRechargeBaseHolder createHolder(ViewGroup parent);

    public abstract boolean isForItem(Object item);
}
