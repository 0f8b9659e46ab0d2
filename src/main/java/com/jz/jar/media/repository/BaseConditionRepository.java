package com.jz.jar.media.repository;

import java.util.Collection;
import java.util.Map;

import org.jooq.Condition;
import org.jooq.Record;
import org.jooq.TableField;
import org.jooq.impl.DSL;

public interface BaseConditionRepository<R extends Record> {

    /**
     * (field1 = key1 and field2 in values1) or (field1 = key2 and field2 in values2) ...
     * 空 map 不匹配任何记录
     */
    default Condition getOrWhereCondition(TableField<R, String> field1, TableField<R, String> field2,
                                          Map<String, Collection<String>> keyToValues) {
        // Starting from false makes the result a pure OR of entries, so an empty map matches no
        // rows instead of all rows.
        Condition condition = DSL.falseCondition();
        for (Map.Entry<String, Collection<String>> entry : keyToValues.entrySet()) {
            condition = condition.or(field1.eq(entry.getKey()).and(field2.in(entry.getValue())));
        }
        return condition;
    }
}
