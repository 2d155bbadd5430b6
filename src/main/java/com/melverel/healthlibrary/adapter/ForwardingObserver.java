/*
 * Relays change and invalidation events from a wrapped adapter to the AdapterWrapper that owns it,
 * which then notifies its own observers.
 */
package com.melverel.healthlibrary.adapter;

import android.database.DataSetObserver;

final class ForwardingObserver extends DataSetObserver {

    final AdapterWrapper owner;

    ForwardingObserver(final AdapterWrapper adapterWrapper) {
        super();
        owner = adapterWrapper;
    }

    public final void onChanged() {
        owner.notifyDataSetChanged();
    }

    public final void onInvalidated() {
        owner.notifyDataSetInvalidated();
    }
}
