/*
 * Runs five item-class analyses the way the list framework would and prints what each one writes
 * back. It sets up a bill whose "item" field can hold a material or a customer, depending on its
 * "itemtype" field, and loads one material and two customers into QueryServiceHelper. Each run
 * builds a filter whose type row picks the customer, then adds one row on the item's number. It
 * calls the analysis's script step and then its variable step on the same context, and prints the
 * four outputs.
 */
import java.sql.Types;
import java.util.List;
import java.util.Map;

import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterObject;
import kd.bos.entity.filter.FilterRow;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.entity.filter.constants.ItemClassEqualsAnalysis;
import kd.bos.entity.filter.constants.ItemClassInAnalysis;
import kd.bos.entity.filter.constants.ItemClassIsNullAnalysis;
import kd.bos.entity.filter.constants.ItemClassLikeAnalysis;
import kd.bos.entity.filter.constants.ItemClassNotInAnalysis;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.ItemClassProp;
import kd.bos.entity.property.ItemClassTypeProp;
import kd.bos.entity.property.LongProp;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Does the list framework's part for a bill whose item field is a material or a customer, as its
 * item-type field chooses: creates the analysis for a compare type, calls it and prints what it
 * writes back.
 */
public class ItemClassFilterExample {

    public static void main(String[] args) {
        BasedataEntityType material = new BasedataEntityType("bd_material", new LongProp("id"), "number", "name");
        BasedataEntityType customer = new BasedataEntityType("bd_customer", new LongProp("id"), "number", "name");
        ItemClassTypeProp itemType = new ItemClassTypeProp("itemtype", material, customer);
        // "itemtype" links the item field to the type field; the analyses look that name up on the
        // bill to find the item's possible types.
        ItemClassProp item = new ItemClassProp("item", "itemtype");
        MainEntityType bill = new MainEntityType("demo_bill", itemType, item);
        QueryServiceHelper.addRow("bd_material", Map.of("id", 101L, "number", "M01", "name", "Bolt"));
        // The apostrophe in this name lets the like run below show how quotes are written in the
        // script.
        QueryServiceHelper.addRow("bd_customer", Map.of("id", 201L, "number", "C01", "name", "O'Brien Ltd"));
        QueryServiceHelper.addRow("bd_customer", Map.of("id", 202L, "number", "C02", "name", "Acme"));

        FilterField typeField = new FilterField("itemtype", "Item type", itemType, null, Types.VARCHAR);
        // This row sets the current type to bd_customer, so number lookups in every run search
        // customers, not the material.
        FilterRow typeRow = new FilterRow(typeField, new CompareType("="), List.of("bd_customer"));
        // The filter field is the item field read through its number property. It gets the full
        // name "item.number", while the context names the field just "item".
        FilterField number = new FilterField("item.number", "Item", item, new FieldProp("number"), Types.VARCHAR);
        run(bill, typeRow, new ItemClassEqualsAnalysis(), number, "=", List.of("C01"));
        run(bill, typeRow, new ItemClassInAnalysis(), number, "IN", List.of("C01", "C02"));
        run(bill, typeRow, new ItemClassNotInAnalysis(), number, "NOT IN", List.of("C02"));
        // "O'B" shows the quote being doubled in the script and in the QFilter text.
        run(bill, typeRow, new ItemClassLikeAnalysis(), number, "like", List.of("O'B"));
        // The is null run takes no values; it tests the item id and the chosen type, not a number.
        run(bill, typeRow, new ItemClassIsNullAnalysis(), number, "is null", List.of());
    }

    private static void run(MainEntityType bill, FilterRow typeRow, IConditionVariableAnalysis analysis,
            FilterField field, String compareType, List<String> values) {
        // A new row is built for each run. The type row comes before it in the filter object, as
        // the analyses expect.
        FilterRow row = new FilterRow(field, new CompareType(compareType), values);
        // The param flag is false, so the text filter carries its values inline rather than as SQL
        // parameters.
        ConditionVariableContext ctx = new ConditionVariableContext(bill, new FilterObject(List.of(typeRow, row)),
                row, compareType, "item", false);
        // The script step fills script and description. The variable step fills the text filter
        // and the QFilter. Each writes only its own context fields, so calling both gives all four
        // printed values.
        analysis.getScriptFilter(ctx);
        analysis.getVariableFilter(ctx);
        System.out.printf("%s %s%n  script:      %s%n  description: %s%n  filter:      %s%n  QFilter:     %s%n",
                compareType, values, ctx.getScript(), ctx.getFilterDesc(), ctx.getFilter(), ctx.getQFilter());
    }
}
