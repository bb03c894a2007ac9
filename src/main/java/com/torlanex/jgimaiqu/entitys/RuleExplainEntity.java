/*
 * Plain holder for one rule-explanation record: an id, a model number, the explanation text and a
 * model name, each set through setters after default construction.
 */
package com.torlanex.jgimaiqu.entitys;

public class RuleExplainEntity {
    /**
     * Both Integer fields start as null and stay nullable, so code that unboxes them needs a null
     * check first.
     */
    private Integer ruleExplainId;
    private Integer ruleExplainModel;
    private String ruleExplainContext;
    private String modelName;

    public Integer getRuleExplainId() {
        return ruleExplainId;
    }

    public Integer getRuleExplainModel() {
        return ruleExplainModel;
    }

    public void setRuleExplainModel(Integer ruleExplainModel) {
        this.ruleExplainModel = ruleExplainModel;
    }

    public String getRuleExplainContext() {
        return ruleExplainContext;
    }

    public void setRuleExplainContext(String ruleExplainContext) {
        this.ruleExplainContext = ruleExplainContext;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRuleExplainId(Integer ruleExplainId) {
        this.ruleExplainId = ruleExplainId;
    }

}
