/*
 * Checks what the item-class analyses write to a context for each compare type. Base data goes
 * into QueryServiceHelper once for all tests. Helpers build filter fields on the item field, type
 * rows on a type field, and contexts that place the type rows ahead of the analysed row. The tests
 * check the id script, the description, the text filter and the QFilter. They also check how the
 * type is chosen: with no type row it falls to the material, otherwise the last non-empty row on
 * the bill's type field decides. Some cases give no filter at all, and a system property caps how
 * many base-data rows are read.
 */
package kd.bos.entity.filter.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterObject;
import kd.bos.entity.filter.FilterRow;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.servicehelper.QueryServiceHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calls the analyses as the list framework does, for a bill whose item field is a material (the
 * default type) or a customer.
 */
class ItemClassAnalysisTest {

    private static final BasedataEntityType MATERIAL = new BasedataEntityType("bd_material", new LongProp("id"), "number", "name");
    private static final BasedataEntityType CUSTOMER = new BasedataEntityType("bd_customer", new LongProp("id"), "number", "name");
    /**
     * Material comes first here, which is why the tests expect it to be the type used when no type
     * row is present.
     */
    private static final ItemClassTypeProp ITEM_TYPE = new ItemClassTypeProp("itemtype", MATERIAL, CUSTOMER);
    private static final ItemClassProp ITEM = new ItemClassProp("item", "itemtype");
    private static final MainEntityType BILL = new MainEntityType("bill", ITEM_TYPE, ITEM);
    /**
     * Filter field on the item's number, named "item.number".
     */
    private static final FilterField NUMBER = field("number");

    @BeforeAll
    static void addBaseData() {
        // Customer 201 has the same name as material 102 ("Nut"), so a name lookup shows which
        // type was searched.
        QueryServiceHelper.addRow("bd_material", Map.of("id", 101L, "number", "M01", "name", "Bolt"));
        QueryServiceHelper.addRow("bd_material", Map.of("id", 102L, "number", "M02", "name", "Nut"));
        QueryServiceHelper.addRow("bd_material", Map.of("id", 103L, "number", "M03", "name", "Washer"));
        QueryServiceHelper.addRow("bd_customer", Map.of("id", 201L, "number", "C01", "name", "Nut"));
        QueryServiceHelper.addRow("bd_customer", Map.of("id", 202L, "number", "C02", "name", "Acme"));
    }

    private static FilterField field(IDataEntityProperty fieldProp) {
        // Each field gets the same caption, "Item", and the item field as its source. The full
        // name is "item." plus the property name, so the property "NAME" gives "item.NAME".
        return new FilterField("item." + fieldProp.getName(), "Item", ITEM, fieldProp, Types.VARCHAR);
    }

    private static FilterField field(String fieldPropName) {
        return field(new FieldProp(fieldPropName));
    }

    private static FilterRow typeRow(ItemClassTypeProp typeProp, String... types) {
        // With no types given, the row has an empty value list. The type-choice test relies on
        // such a row being skipped.
        return new FilterRow(new FilterField(typeProp.getName(), "Type", typeProp, null, Types.VARCHAR),
                new CompareType("="), List.of(types));
    }

    /**
     * The context for one row on the item field, after the given type rows.
     */
    private static ConditionVariableContext context(FilterField field, String operater, List<String> values,
            boolean param, FilterRow... typeRows) {
        FilterRow row = new FilterRow(field, new CompareType(operater), values);
        // The list is copied into an ArrayList because List.of gives a list that cannot be added
        // to. Type rows go first and the analysed row last.
        List<FilterRow> rows = new ArrayList<>(List.of(typeRows));
        rows.add(row);
        // The context's field name is always "item", which is why every expected script starts
        // with "item".
        return new ConditionVariableContext(BILL, new FilterObject(rows), row, operater, "item", param);
    }

    private static String script(IConditionVariableAnalysis analysis, FilterField field, String operater,
            String... values) {
        // No type rows are given, so these scripts search materials, the default type.
        ConditionVariableContext ctx = context(field, operater, List.of(values), false);
        analysis.getScriptFilter(ctx);
        return ctx.getScript();
    }

    private static ConditionVariableContext variable(IConditionVariableAnalysis analysis, String operater,
            String... values) {
        // Every variable-step case has one type row set to bd_customer, so each expected QFilter
        // names bd_customer.
        ConditionVariableContext ctx = context(NUMBER, operater, List.of(values), false, typeRow(ITEM_TYPE, "bd_customer"));
        analysis.getVariableFilter(ctx);
        return ctx;
    }

    @Test
    void equalsFindsBaseDataByNumberOrName() {
        ConditionVariableContext ctx = context(NUMBER, "=", List.of("C01"), false, typeRow(ITEM_TYPE, "bd_customer"));
        new ItemClassEqualsAnalysis().getScriptFilter(ctx);
        assertEquals("item = 201", ctx.getScript());
        assertEquals("Item = 'C01'", ctx.getFilterDesc());
        // "Nut" is found among materials as 102, not as customer 201, because there is no type row
        // here.
        assertEquals("item = 102", script(new ItemClassEqualsAnalysis(), field("NAME"), "=", "Nut"));
        // Without a type row, C01 is looked up among materials and not found. The expected script
        // is then a compare that no row meets.
        assertEquals("item != item", script(new ItemClassEqualsAnalysis(), NUMBER, "=", "C01"));
    }

    @Test
    void equalsVariableFilterIsOnTheCurrentType() {
        ConditionVariableContext ctx = variable(new ItemClassEqualsAnalysis(), "=", "C01");
        assertEquals("item.number = bd_customer:'C01'", ctx.getQFilter().toString());
        assertEquals(ctx.getQFilter().toString(), ctx.getFilter());
        // A value that is only a blank gives no QFilter at all.
        assertNull(variable(new ItemClassEqualsAnalysis(), "=", " ").getQFilter());

        // The source field names a type property, "missing", that the bill does not have. The test
        // expects neither filter to be set.
        FilterField noType = new FilterField("item.number", "Item", new ItemClassProp("item", "missing"),
                new FieldProp("number"), Types.VARCHAR);
        ConditionVariableContext untyped = context(noType, "=", List.of("C01"), false);
        new ItemClassEqualsAnalysis().getVariableFilter(untyped);
        assertNull(untyped.getQFilter());
        assertNull(untyped.getFilter());
    }

    @Test
    void notEqualsAndComparisonsCompareNumbers() {
        assertEquals("item != 101", script(new ItemClassNotEqualsAnalysis(), NUMBER, "!=", "M01"));
        // "X" matches no material. The expected script is "item = item", which any row with a
        // non-null item meets.
        assertEquals("item = item", script(new ItemClassNotEqualsAnalysis(), NUMBER, "!=", "X"));
        // Numbers compare as text: "M02" and "M03" sort after "M01", giving ids 102 and 103. A
        // single match is written as "=", not "in".
        assertEquals("item in (102,103)", script(new ItemClassGreaterAnalysis(), NUMBER, ">", "M01"));
        assertEquals("item in (102,103)", script(new ItemClassGreaterOrEqualAnalysis(), NUMBER, ">=", "M02"));
        assertEquals("item = 101", script(new ItemClassLessAnalysis(), NUMBER, "<", "M02"));
        assertEquals("item in (101,102)", script(new ItemClassLessOrEqualAnalysis(), NUMBER, "<=", "M02"));
    }

    @Test
    void inTakesEveryValueAndPrimaryKeysNeedNoQuery() {
        ConditionVariableContext ctx = context(NUMBER, "IN", List.of("C01", "C02"), false, typeRow(ITEM_TYPE, "bd_customer"));
        new ItemClassInAnalysis().getScriptFilter(ctx);
        assertEquals("item in (201,202)", ctx.getScript());
        assertEquals("Item IN ('C01','C02')", ctx.getFilterDesc());
        assertEquals("item.number IN bd_customer:('C01', 'C02')",
                variable(new ItemClassInAnalysis(), "IN", "C01", "C02").getQFilter().toString());

        // On a long primary key, the values are written as numbers without any base-data lookup,
        // so "08" becomes 8.
        assertEquals("item in (7,8)", script(new ItemClassInAnalysis(), field(MATERIAL.getPrimaryKey()), "IN", "7", "08"));
        // On a primary key that is not a long, the value stays quoted text. Equals takes only the
        // first value, so "k8" is dropped.
        assertEquals("item = 'k7'", script(new ItemClassEqualsAnalysis(), field(new PKFieldProp("id")), "=", "k7", "k8"));
        // The quote in "O'K" is doubled inside the in list.
        assertEquals("item in ('k7','O''K')", script(new ItemClassInAnalysis(), field(new PKFieldProp("id")), "IN", "k7", "O'K"));
    }

    @Test
    void notInAddsEmptyItemsOfTheCurrentType() {
        assertEquals("item not in (101,102)", script(new ItemClassNotInAnalysis(), NUMBER, "NOT IN", "M01", "M02"));
        ConditionVariableContext ctx = variable(new ItemClassNotInAnalysis(), "NOT IN", "C02");
        // The QFilter adds, with or, the items of type bd_customer whose id is 0, so empty items
        // also pass "not in".
        assertEquals("item.number NOT IN bd_customer:('C02') or (itemtype = 'bd_customer' and item = 0)",
                ctx.getQFilter().toString());

        // A blank among the values leaves both outputs unset, even though "C02" is given too.
        ConditionVariableContext blank = variable(new ItemClassNotInAnalysis(), "NOT IN", "", "C02");
        assertNull(blank.getQFilter());
        assertNull(blank.getFilter());
    }

    @Test
    void likeAndLeftLikeEscapeQuotesAndCarryTheHint() {
        assertEquals("item like '%O''B%'", script(new ItemClassLikeAnalysis(), NUMBER, "like", "O'B"));
        // Left like puts % only at the end, while like puts it at both ends. Both double the
        // quote.
        assertEquals("item like 'O''B%'", script(new ItemClassIsLiftLikeAnalysis(), NUMBER, "left like", "O'B"));
        assertEquals("item.number like bd_customer:'C' CONTAINS",
                variable(new ItemClassLikeAnalysis(), "like", "C").getQFilter().toString());
        // The operator passed is "like", yet STARTWITH is expected. The hint comes from the
        // analysis class, not from the operator string.
        assertEquals("item.number like bd_customer:'C' STARTWITH",
                variable(new ItemClassIsLiftLikeAnalysis(), "like", "C").getQFilter().toString());
    }

    @Test
    void isNullAndIsNotNullTestTheIdAndTheType() {
        ConditionVariableContext isNull = variable(new ItemClassIsNullAnalysis(), "is null");
        assertEquals("item = 0", isNull.getFilter());
        // Is null tests an id of 0 or null and, joined by and, the current type, bd_customer.
        assertEquals("(item = 0 or item is null) and itemtype = 'bd_customer'", isNull.getQFilter().toString());

        // With param true and no type row, the material is used. The text filter should carry its
        // value as a parameter.
        ConditionVariableContext notNull = context(NUMBER, "is not null", List.of(), true);
        ItemClassIsNotNullAnalysis analysis = new ItemClassIsNotNullAnalysis();
        analysis.getScriptFilter(notNull);
        analysis.getVariableFilter(notNull);
        assertEquals("item is not null", notNull.getScript());
        assertEquals("item != ?", notNull.getFilter());
        // The parameter value is the text "0", not a number.
        assertEquals("0", notNull.getParam().get(0).getValue());
        assertEquals("item != 0 and itemtype = 'bd_material'", notNull.getQFilter().toString());
    }

    @Test
    void lastNonEmptyRowOnTheTypeFieldChoosesTheType() {
        ItemClassTypeProp otherType = new ItemClassTypeProp("othertype", CUSTOMER);
        // The rows are customer, material, an empty row, then a row on another type field.
        // Material is expected, as id 101 shows. So the empty row and the row on the other type
        // field do not count, and the last remaining row on ITEM_TYPE decides.
        ConditionVariableContext ctx = context(NUMBER, "=", List.of("M01"), false, typeRow(ITEM_TYPE, "bd_customer"),
                typeRow(ITEM_TYPE, "bd_material"), typeRow(ITEM_TYPE), typeRow(otherType, "bd_customer"));
        new ItemClassEqualsAnalysis().getScriptFilter(ctx);
        assertEquals("item = 101", ctx.getScript());
    }

    @Test
    void maxRowCountCapsTheBaseDataRead() {
        // M01 and up would match 101, 102 and 103. With the cap at 1, only 101 is expected,
        // written as "=".
        System.setProperty("bos.billlist.maxRowCount", "1");
        try {
            assertEquals("item = 101", script(new ItemClassGreaterOrEqualAnalysis(), NUMBER, ">=", "M01"));
        }finally {
            // System properties are shared by the whole JVM, so clearing this one in finally keeps
            // the cap from reaching other tests, even when the assert fails.
            System.clearProperty("bos.billlist.maxRowCount");
        }
    }
}
