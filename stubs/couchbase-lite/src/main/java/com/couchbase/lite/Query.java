// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * SELECT ... FROM ... [JOIN ... ON ...] [WHERE ...] [ORDER BY ...], evaluated over the documents the
 * collections hold when execute() is called. Rows come in the collections' insertion order unless
 * ordered. Result titles follow Couchbase Lite: duplicates get " #2", " #3", ... in select order.
 */
public class Query {

	private final SelectResult[] select;
	private DataSource from;
	private final List<Join> joins = new ArrayList<>();
	private Expression where;
	private Ordering[] orderings = new Ordering[0];

	Query(SelectResult[] select) {
		this.select = select;
	}

	public Query from(DataSource source) {
		this.from = source;
		return this;
	}

	public Query join(Join... join) {
		joins.addAll(Arrays.asList(join));
		return this;
	}

	public Query where(Expression condition) {
		this.where = condition;
		return this;
	}

	public Query orderBy(Ordering... order) {
		this.orderings = order;
		return this;
	}

	public ResultSet execute() throws CouchbaseLiteException {
		List<Row> rows = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> doc : from.collection.snapshot()) {
			rows.add(new Row(null, from.alias, doc));
		}
		for (Join join : joins) {
			List<Map.Entry<String, Map<String, Object>>> right = join.source.collection.snapshot();
			List<Row> joined = new ArrayList<>();
			for (Row row : rows) {
				for (Map.Entry<String, Map<String, Object>> doc : right) {
					Row candidate = new Row(row, join.source.alias, doc);
					if (Expression.isTrue(join.on.eval(candidate))) {
						joined.add(candidate);
					}
				}
			}
			rows = joined;
		}
		if (where != null) {
			rows.removeIf(row -> !Expression.isTrue(where.eval(row)));
		}
		rows.sort((a, b) -> {
			for (Ordering o : orderings) {
				int c = collate(o.expression.eval(a), o.expression.eval(b));
				if (c != 0) {
					return o.descending ? -c : c;
				}
			}
			return 0;
		});
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < select.length; i++) {
			SelectResult s = select[i];
			String title = s.alias != null ? s.alias
					: s.expression == null ? from.alias : s.expression.property != null ? s.expression.property : "$" + (i + 1);
			String unique = title;
			for (int n = 2; titles.contains(unique); n++) {
				unique = title + " #" + n;
			}
			titles.add(unique);
		}
		List<Result> results = new ArrayList<>();
		for (Row row : rows) {
			List<Object> values = new ArrayList<>();
			for (SelectResult s : select) {
				values.add(s.expression == null ? row.doc(from.alias) : s.expression.eval(row));
			}
			results.add(new Result(titles, values));
		}
		return new ResultSet(results);
	}

	/**
	 * N1QL collation: missing < null < booleans < numbers < strings < arrays < dictionaries.
	 */
	private static int collate(Object a, Object b) {
		int c = Integer.compare(rank(a), rank(b));
		if (c != 0) {
			return c;
		}
		if (a instanceof Boolean) {
			return Boolean.compare((Boolean) a, (Boolean) b);
		}
		if (a instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		// Two arrays, or two dictionaries, always collate as equal here, whereas Couchbase Lite
		// compares their contents.
		return a instanceof String ? ((String) a).compareTo((String) b) : 0;
	}

	private static int rank(Object v) {
		return v == Expression.MISSING ? 0 : v == null ? 1 : v instanceof Boolean ? 2 : v instanceof Number ? 3
				: v instanceof String ? 4 : v instanceof List ? 5 : 6;
	}

	/**
	 * One candidate row: a document of each source joined so far. A null alias means the FROM source.
	 */
	static final class Row {

		private final Row previous;
		private final String alias;
		private final Map.Entry<String, Map<String, Object>> doc;

		Row(Row previous, String alias, Map.Entry<String, Map<String, Object>> doc) {
			this.previous = previous;
			this.alias = alias;
			this.doc = doc;
		}

		private Map.Entry<String, Map<String, Object>> find(String name) {
			for (Row r = this; r != null; r = r.previous) {
				if (name == null ? r.previous == null : name.equals(r.alias)) {
					return r.doc;
				}
			}
			return null;
		}

		Map<String, Object> doc(String name) {
			Map.Entry<String, Map<String, Object>> e = find(name);
			return e == null ? null : e.getValue();
		}

		Object id(String name) {
			Map.Entry<String, Map<String, Object>> e = find(name);
			return e == null ? Expression.MISSING : e.getKey();
		}
	}
}
