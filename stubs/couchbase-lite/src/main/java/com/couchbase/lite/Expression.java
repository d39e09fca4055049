// Stands in for Couchbase Lite (com.couchbase.lite).
package com.couchbase.lite;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A query expression, evaluated against one row of the FROM/JOIN sources. A property without an alias
 * is read from the FROM source. MISSING (an absent property) and JSON null never compare true, so a
 * missing property matches neither equalTo, notEqualTo nor in. Expression.string(null) is a value
 * that equals no stored value.
 */
public class Expression {

	static final Object MISSING = new Object();
	private static final Object NULL_STRING = new Object();

	final String property;
	final boolean meta;
	private final String alias;
	private final Function<Query.Row, Object> eval;

	Expression(String property, boolean meta, String alias, Function<Query.Row, Object> eval) {
		this.property = property;
		this.meta = meta;
		this.alias = alias;
		this.eval = eval;
	}

	public static Expression property(String property) {
		return new Expression(property, false, null, null);
	}

	public static Expression string(String value) {
		Object literal = value == null ? NULL_STRING : value;
		return new Expression(null, false, null, row -> literal);
	}

	public static Expression booleanValue(boolean value) {
		return new Expression(null, false, null, row -> value);
	}

	/**
	 * The property (or Meta.id) of the source with this alias.
	 */
	public Expression from(String fromAlias) {
		return new Expression(property, meta, fromAlias, null);
	}

	public Expression equalTo(Expression other) {
		return new Expression(null, false, null, row -> compare(eval(row), other.eval(row), true));
	}

	public Expression notEqualTo(Expression other) {
		return new Expression(null, false, null, row -> compare(eval(row), other.eval(row), false));
	}

	public Expression and(Expression other) {
		return new Expression(null, false, null, row -> isTrue(eval(row)) && isTrue(other.eval(row)));
	}

	public Expression or(Expression other) {
		return new Expression(null, false, null, row -> isTrue(eval(row)) || isTrue(other.eval(row)));
	}

	public Expression in(Expression... values) {
		List<Expression> list = Arrays.asList(values);
		return new Expression(null, false, null, row -> {
			Object value = eval(row);
			return list.stream().anyMatch(e -> isTrue(compare(value, e.eval(row), true)));
		});
	}

	Object eval(Query.Row row) {
		if (eval != null) {
			return eval.apply(row);
		}
		if (meta) {
			return row.id(alias);
		}
		Map<String, Object> doc = row.doc(alias);
		return doc != null && doc.containsKey(property) ? doc.get(property) : MISSING;
	}

	static boolean isTrue(Object value) {
		return Boolean.TRUE.equals(value);
	}

	/**
	 * N1QL comparison: MISSING if either side is missing, null if either is null, otherwise whether
	 * the values are (or, with equal false, are not) the same; numbers compare by value.
	 */
	private static Object compare(Object a, Object b, boolean equal) {
		if (a == MISSING || b == MISSING) {
			return MISSING;
		}
		if (a == null || b == null) {
			return null;
		}
		boolean same = a instanceof Number && b instanceof Number
				? ((Number) a).doubleValue() == ((Number) b).doubleValue() : a.equals(b);
		return same == equal;
	}
}
