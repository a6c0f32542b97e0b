/*
 * Keeps the list of QueryItems in execution order and tells registered listeners when items are
 * added, removed or reordered. The constructor loads one item per non-null key and sorts them by
 * their stored order. appendQuery, removeQuery and the move methods then keep each item's order
 * equal to its 1-based position before they notify listeners.
 */
package com.fenlefen.client.manager.filter.db;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QueryModel {

	/**
	 * A HashSet, so a listener added twice is called once, and listeners are called in no fixed
	 * order.
	 */
	private Set<IQueryModelListener> listeners = new HashSet<>();
	private List<QueryItem> queries = new ArrayList<>();

	public QueryModel(EntityStore store, Collection<ESPK> espks) {
		for (ESPK espk : espks) {
			if (EntityStore.ES_NULL_PK.equals(espk)) {
				continue;
			}
			// An item whose load fails is still added, with default settings.
			queries.add(new QueryItem(espk, store));
		}

		// Collections.sort is stable, so items with equal orders keep their key order; for
		// example, orders 3, 1, 3 become 1, 3, 3.
		Collections.sort(queries, new Comparator<QueryItem>() {
			@Override
			public int compare(QueryItem q1, QueryItem q2) {
				return Integer.compare(q1.getOrder(), q2.getOrder());
			}
		});
	}

	public int size() {
		return queries.size();
	}

	public int indexOf(QueryItem query) {
		return queries.indexOf(query);
	}

	public QueryItem getQuery(int index) {
		return queries.get(index);
	}

	public QueryItem[] getQueries() {
		return queries.toArray(new QueryItem[queries.size()]);
	}

	public void appendQuery(QueryItem query) {
		queries.add(query);
		// After the add, the size is the new item's 1-based position; for example, appending to
		// two items gives order 3.
		query.setOrder(queries.size());
		for (Iterator<IQueryModelListener> iterator = listeners.iterator(); iterator.hasNext();) {
			iterator.next().addQuery(query);
		}
	}

	public void removeQuery(QueryItem query) {
		// QueryItem defines no equals, so the item is matched by identity.
		queries.remove(query);
		// Closes the gap left by the removal; for example, removing the second of three items
		// renumbers the third to 2.
		reOrderQueries();
		for (Iterator<IQueryModelListener> iterator = listeners.iterator(); iterator.hasNext();) {
			iterator.next().removeQuery(query);
		}
	}

	public void moveUpQuery(QueryItem query) {
		int idx = queries.indexOf(query);
		if (idx == -1) {
			return;
		}

		// The first item cannot move up, and nothing is sent to listeners.
		if (idx > 0) {
			final QueryItem replacedQuery = queries.set(idx - 1, query);
			queries.set(idx, replacedQuery);
			reOrderQueries();
			// Listeners get the whole list, because two items changed position.
			queriesChanged(queries);
		}
	}

	public void moveDownQuery(QueryItem query) {
		int idx = queries.indexOf(query);
		if (idx == -1) {
			return;
		}

		// The last item cannot move down.
		if (idx < queries.size() - 1) {
			final QueryItem replacedQuery = queries.set(idx + 1, query);
			queries.set(idx, replacedQuery);
			reOrderQueries();
			queriesChanged(queries);
		}
	}

	public void queryChanged(QueryItem query) {
		queriesChanged(Arrays.asList(query));
	}

	public void queriesChanged(List<QueryItem> queries) {
		for (Iterator<IQueryModelListener> iterator = listeners.iterator(); iterator.hasNext();) {
			iterator.next().updateQueries(queries);
		}
	}

	public void addChangeListener(IQueryModelListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(IQueryModelListener listener) {
		listeners.remove(listener);
	}

	private void reOrderQueries() {
		for (int i = 0; i < queries.size(); ++i) {
			final QueryItem query = queries.get(i);
			// Order is the 1-based position: index 0 gets 1.
			query.setOrder(i + 1);
		}
	}

	public interface IQueryModelListener {

		void addQuery(QueryItem query);
		void removeQuery(QueryItem query);

		void updateQueries(List<QueryItem> queries);
	}
}
