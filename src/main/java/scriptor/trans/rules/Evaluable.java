package scriptor.trans.rules;

/**
 * A unit that can be evaluated, within its evaluation context.
 */
public interface Evaluable {

	EvaluationContext getEvaluationContext();

}
