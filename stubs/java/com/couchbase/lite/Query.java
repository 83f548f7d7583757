// Stand-in for Couchbase Lite 1.x's Query: the rows of a view between a start and an end key.
package com.couchbase.lite;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Query {

    private static final Collator COLLATOR = Collator.getInstance(Locale.ROOT);

    private final View view;
    private Object startKey;
    private Object endKey;

    Query(View view) {
        this.view = view;
    }

    public void setStartKey(Object startKey) {
        this.startKey = startKey;
    }

    public void setEndKey(Object endKey) {
        this.endKey = endKey;
    }

    /**
     * Maps every live document and returns the rows whose key lies between the start and end keys,
     * both included (an unset one leaves that end open), ordered by key and then document id.
     */
    public QueryEnumerator run() throws CouchbaseLiteException {
        List<QueryRow> rows = new ArrayList<QueryRow>();
        for (QueryRow row : view.database.rows(view.mapper)) {
            if ((startKey == null || compare(startKey, row.key) <= 0) && (endKey == null || compare(row.key, endKey) <= 0)) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<QueryRow>() {
            @Override
            public int compare(QueryRow a, QueryRow b) {
                int byKey = Query.compare(a.key, b.key);
                return byKey != 0 ? byKey : a.documentId.compareTo(b.documentId);
            }
        });
        return new QueryEnumerator(rows);
    }

    /**
     * JSON collation: null, then false and true, then numbers, then strings (Unicode order: case
     * and accents count only between otherwise equal strings), then arrays element by element,
     * then objects, so that {} as an end key comes after every other key.
     */
    static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA < rankB ? -1 : 1;
        }
        if (rankA == 1) {
            return ((Boolean) a).compareTo((Boolean) b);
        } else if (rankA == 2) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (rankA == 3) {
            int collated = COLLATOR.compare(a.toString(), b.toString());
            return collated != 0 ? collated : a.toString().compareTo(b.toString());
        } else if (rankA >= 4) {
            List<?> listA = list(a);
            List<?> listB = list(b);
            for (int i = 0; i < listA.size() && i < listB.size(); i++) {
                int element = compare(listA.get(i), listB.get(i));
                if (element != 0) {
                    return element;
                }
            }
            return Integer.compare(listA.size(), listB.size());
        }
        return 0;
    }

    private static int rank(Object key) {
        return key == null ? 0 : key instanceof Boolean ? 1 : key instanceof Number ? 2
                : key instanceof List || key instanceof Object[] ? 4 : key instanceof Map ? 5 : 3;
    }

    /** An object compares as the list of its keys and values in turn. */
    private static List<?> list(Object key) {
        if (key instanceof Object[]) {
            return Arrays.asList((Object[]) key);
        } else if (key instanceof List) {
            return (List<?>) key;
        }
        List<Object> entries = new ArrayList<Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) key).entrySet()) {
            entries.add(entry.getKey());
            entries.add(entry.getValue());
        }
        return entries;
    }
}
