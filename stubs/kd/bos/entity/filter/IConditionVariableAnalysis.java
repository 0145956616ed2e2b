// Stand-in for the platform's condition analysis contract: the framework calls one of these per compare type.
package kd.bos.entity.filter;

public interface IConditionVariableAnalysis {

    /**
     * Writes the script and its description to the context.
     */
    void getScriptFilter(ConditionVariableContext ctx);

    /**
     * Writes the text filter and the QFilter to the context.
     */
    void getVariableFilter(ConditionVariableContext ctx);
}
